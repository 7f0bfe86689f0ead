/*
 * Read-only accessors for a protobuf-lite message carrying a repeated list of UserInfo entries.
 */
package com.xy.txsy;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface ChatInfoOrBuilder extends
        MessageLiteOrBuilder {

    List<UserInfo> getUserInfosList();

    UserInfo getUserInfos(int index);

    int getUserInfosCount();
}
