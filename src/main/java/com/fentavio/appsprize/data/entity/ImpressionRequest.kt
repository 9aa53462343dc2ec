/*
 * Wraps impression ids into a JSON object under an "ids" array.
 */
package com.fentavio.appsprize.data.entity

import org.json.JSONArray
import org.json.JSONObject

data class ImpressionRequest(val ids: List<Int>) {
    fun toJson(): JSONObject = JSONObject().put("ids", JSONArray(ids))
}
