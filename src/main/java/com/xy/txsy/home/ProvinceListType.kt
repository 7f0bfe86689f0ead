/*
 * Carries the full generic type List<Province> for Gson, which a plain class literal cannot
 * express.
 */
package com.xy.txsy.home

import com.google.gson.reflect.TypeToken
import com.xy.txsy.data.local.Province

class ProvinceListType : TypeToken<List<Province>>()
