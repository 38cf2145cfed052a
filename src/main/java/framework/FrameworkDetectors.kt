/*
 * Checks at run time for marker classes from React Native, from Flutter and from the player's
 * integrations for each. Every check loads the class by name with this code's class loader and
 * without initialising it. Any failure to load, of whatever kind, counts as absent.
 */
package framework

/** Whether the app holds a class of that name, i.e. was built with the library that has it. */
private fun hasClass(name: String): Boolean =
    runCatching { Class.forName(name, false, ReactNativeDetector::class.java.classLoader) }.isSuccess

/** Finds React Native in the app, and the player's own React Native module. */
object ReactNativeDetector {
    fun hasReactNative(): Boolean = hasClass("com.facebook.react.ReactPackage")

    fun hasReactNativeBitmovin(): Boolean = hasClass("com.bitmovin.player.reactnative.RNPlayerViewPackage")
}

/** Finds Flutter in the app, and the player's own Flutter plugin. */
object FlutterDetector {
    fun hasFlutter(): Boolean = hasClass("io.flutter.embedding.engine.plugins.FlutterPlugin")

    fun hasFlutterBitmovin(): Boolean = hasClass("com.bitmovin.player.flutter.FlutterPlayer")
}
