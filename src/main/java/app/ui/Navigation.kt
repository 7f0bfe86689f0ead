package app.ui

import androidx.annotation.IdRes
import androidx.navigation.ActivityNavigator
import androidx.navigation.ActivityNavigatorDestinationBuilder
import androidx.navigation.NavGraphBuilder

// Builds an activity destination with the given id and adds it to this graph builder.
inline fun NavGraphBuilder.activity(@IdRes id: Int, crossinline builder: ActivityNavigatorDestinationBuilder.() -> Unit) {
    val activityNavigator = provider.getNavigator<ActivityNavigator>(ActivityNavigator::class.java)
    val destinationBuilder = ActivityNavigatorDestinationBuilder(activityNavigator, id)
    builder(destinationBuilder)
    // The builder lambda runs first, so every setting it makes is in the destination that gets
    // added to the graph.
    destination(destinationBuilder)
}
