package com.app.tgtg.activities

import base.BaseActivity

/**
 * The server's message screen (extras MESSAGE_URL, BLOCK_APP).
 * Its screen belongs to the orders and post-purchase issue and is not written yet: the class is
 * here so the main screen's navigator can name it, and it shows nothing.
 */
class ServerMessageActivity : BaseActivity()
