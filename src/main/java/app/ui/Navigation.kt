package app.ui

// Builds an activity destination with the given id and adds it to this graph builder.
inline fun gi0.activity(@o0 id: Int, crossinline builder: kh0.() -> Unit) {
    val activityNavigator = l().d<jh0>(jh0::class.java)
    val builder1 = kh0(activityNavigator, id)
    builder(builder1)
    k(builder1)
}
