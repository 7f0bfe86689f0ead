/*
 * Holds a payload with a code, a success flag and a message, or holds one page of a list.
 */
package com.xy.txsy.data.vm

class VM {
	data class VMObject<T>(
		var ctn: T?,
		var code: Int,
		var success: Boolean,
		var msg: String,
	)

	data class VMPage<T>(
		var pageNo: Int,
		var pageSize: Int,
		var total: Int,
		var list: List<T>,
	)

	companion object {
		/**
		 * Returns null for null input; the copy shares the same ctn object.
		 */
		fun <T> copyVMObject(obj: VMObject<T>?): VMObject<T>? {
			return if(obj == null) null else VMObject(obj.ctn, obj.code, obj.success, obj.msg)
		}
	}
}
