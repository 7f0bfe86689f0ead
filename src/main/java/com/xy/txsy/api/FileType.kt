/*
 * Each constant's string value is spelled exactly like its own name.
 */
package com.xy.txsy.api

enum class FileType(val value: String) {
    image("image"),
    video("video"),
    dynamicImage("dynamicImage"),
    dynamicVideo("dynamicVideo"),

    videoThumbnail("videoThumbnail")
}
