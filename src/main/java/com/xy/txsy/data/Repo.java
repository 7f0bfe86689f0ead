/*
 * Generic response wrapper. isSuccess holds only when code is 0, and data may be null even then,
 * so callers must still check it.
 */
package com.xy.txsy.data;

import androidx.annotation.Nullable;

public class Repo<T> {
    public int code;
    public String message;
    @Nullable
    public T data;

    public Repo(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "Repo(code=" + code + ", message=" + message + ", data=" + data + ")";
    }
}
