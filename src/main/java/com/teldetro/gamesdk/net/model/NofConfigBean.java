/*
 * Holds the init config answer. The game-version, agreement, popup and role fields sit under data,
 * with game_version nested further. Field names keep the response's snake_case form because
 * Gson-style parsing matches fields by name.
 */
package com.teldetro.gamesdk.net.model;

public class NofConfigBean {
    /**
     * ret has no getter, so callers cannot check it through this class.
     */
    private int ret;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String user_agree_tan;
        private GameVersion game_version;
        private String hd_tc_img;
        private String hd_tc_url;
        private int roleTurn;

        public String getUser_agree_tan() {
            return user_agree_tan;
        }

        public GameVersion getGame_version() {
            return game_version;
        }

        public String getHd_tc_img() {
            return hd_tc_img;
        }

        public String getHd_tc_url() {
            return hd_tc_url;
        }

        public int getRoleTurn() {
            return roleTurn;
        }
    }

    public static class GameVersion {
        private String update_type;
        private String download_url;

        public String getUpdate_type() {
            return update_type;
        }

        public String getDownload_url() {
            return download_url;
        }
    }
}
