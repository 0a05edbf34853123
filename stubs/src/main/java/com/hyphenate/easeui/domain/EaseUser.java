// Stand-in for the Hyphenate EaseUI kit's EaseUser: a chat contact, by user name.
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }
}
