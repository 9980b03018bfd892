package com.dalvalin.bannermakerpostermakercarnivalflyers.pojoClass;

import java.util.List;

/** The sticker catalogue as the content server sends it: categories of sticker image addresses. */
public class StickerWork {

    public List<Category> categories;

    public static class Category {
        public String name;
        public List<String> stickers;
    }
}
