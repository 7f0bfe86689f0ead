/*
 * One occupation entry read from JSON by Gson, each property bound by SerializedName to its key.
 */
package com.xy.txsy.data.remote

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property has a default, so Kotlin generates a no-argument constructor; Gson can then build
 * the object, and keys missing from the JSON keep these defaults.
 */
data class Occupation(

    @SerializedName("updateDate")
    val updateDate: Long = 0L,
    @SerializedName("defaultFlag")
    val defaultFlag: Int = 0,
    @SerializedName("gender")
    val gender: Int = 0,
    @SerializedName("occupationId")
    val occupationId: Int = 0,
    @SerializedName("sortIndex")
    val sortIndex: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("createDate")
    val createDate: Long = 0L
): Serializable {

}
