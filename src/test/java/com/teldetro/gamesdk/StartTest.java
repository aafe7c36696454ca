/*
 * Checks that start-up creates the plugins, queries the status page four times, resolves the four
 * domains to localhost, fetches the config and reports activation once.
 */
package com.teldetro.gamesdk;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofDomainUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends SdkTestBase {

    @Test
    public void initLoadsPluginsResolvesDomainsAndFetchesConfig() throws Exception {
        start();
        assertEquals(5, logs("NofAdTrack", "onApplicationCreate"));
        assertEquals(4, requests("status.html"));
        NofDomainUtils domains = NofDomainUtils.getInstance();
        assertEquals("localhost localhost localhost localhost",
                String.join(" ", domains.getBaseDomain(), domains.getDataDomain(), domains.getTjDomain(), domains.getHeartDomain()));
        assertEquals("https://localhost/activity.html", NofBaseInfo.configBean.getData().getHd_tc_url());
        assertEquals(1, logs("NofAnalytics", "onEvent jyw_activate"));

        // A second start wipes the statics, yet activation is not reported again, so the first one
        // is remembered outside them.
        start();
        assertEquals(1, logs("NofAnalytics", "onEvent jyw_activate"));
    }
}
