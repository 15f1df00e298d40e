// Stand-in for Tencent IM SDK (com.tencent.imsdk), which no registry serves: the app's calls run in
// process (login, conversations, messages, read marks, groups) with no IM server behind them.
package com.tencent.imsdk;

/** Kind of conversation; travels in Intents as a Serializable extra (enums are Serializable). */
public enum TIMConversationType {
    C2C,
    Group,
    System,
    /** The conversation of a message that belongs to none (made locally, never sent or received). */
    Invalid
}
