// Stand-in for the Hyphenate chat SDK's EMOptions: the options the client is initialised with
// (the app sets none).
package com.hyphenate.chat;

public class EMOptions {
}
