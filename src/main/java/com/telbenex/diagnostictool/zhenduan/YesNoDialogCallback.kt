package com.telbenex.diagnostictool.zhenduan

/**
 * Message 33 (box type 3): the engine's own left / right answers. The same confirm / cancel
 * answer as message 2's, so the same callback: 1 for confirm, 2 for cancel, then the waiting
 * thread is woken.
 */
typealias YesNoDialogCallback = ConfirmCancelDialogCallback
