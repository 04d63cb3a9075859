package com.belrito.base.activity.chat;

/**
 * The chat screen as the app opens it (login, product detail, profile, chat list): all of it is
 * {@link ChatScreen}, whose callers name it that way.
 */
public class MessageScreenActivity extends ChatScreen {
}
