package app.tuple

/**
 * 创建Pair对象的函数
 */
val PairBuilder : (Any?, Any?) -> Pair<Any?, Any?> = { first: Any?, second: Any? -> first to second }
