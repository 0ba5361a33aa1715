package com.zalvitro.financer.util;

/**
 * Fixed values shared across the app: the folders on external storage that the photo picker,
 * its cache and saved images use, and the start letters of the alphabetical side lists.
 */
public class AppConstants {

    // 拍照保存目录
    public static final String PHOTO_DIR = "ZalvitroFinancer/photo";

    // 图片选择缓存目录
    public static final String PHOTO_CACHE_DIR = "ZalvitroFinancer/cache";

    // 下载图片保存目录
    public static final String imageDir = "ZalvitroFinancer/image";

    // 默认首字母
    public static final String[] defaultNames = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
}
