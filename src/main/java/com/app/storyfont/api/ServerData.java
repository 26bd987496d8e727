package com.app.storyfont.api;

/**
 * The server's JSON, as Gson reads it: Date is one font, sticker or background entry, Message a
 * status reply.
 */
public class ServerData {

    /**
     * Gson fills fields by name, so each field must be spelt exactly like its JSON key
     * (url_orginal, type_name included). A renamed field silently stays null. Boxed types make a
     * missing key null rather than 0.
     */
    public static class Date {
        private Integer id;
        private String title;
        private String url;
        private String url_orginal;
        private String name_pic;
        private String image;
        private Integer look;
        private Integer newFont;
        private String font;
        private String type_name;
        private Integer index;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getUrl_orginal() {
            return url_orginal;
        }

        public String getName_pic() {
            return name_pic;
        }

        public String getImage() {
            return image;
        }

        public Integer getLook() {
            return look;
        }

        public Integer getNewFont() {
            return newFont;
        }

        public String getFont() {
            return font;
        }

        public String getType_name() {
            return type_name;
        }

        public Integer getIndex() {
            return index;
        }
    }

    public static class Message {
        /**
         * Null when the reply has no status key; unboxing it without a check throws.
         */
        private Boolean status;
        private String sub;

        public Boolean getStatus() {
            return status;
        }

        public String getSub() {
            return sub;
        }
    }
}
