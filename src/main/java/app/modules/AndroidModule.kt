/*
 * Dagger module exposing Android framework objects taken from the injected Context as singletons.
 * The Handler depends on the Looper provider, so it runs on the context's main looper.
 */
package app.modules

import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.os.Handler
import android.os.Looper
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AndroidModule {
    /**
     * The Looper parameter is filled by provideMainLooper below, so this handler posts to the main
     * thread.
     */
    @Provides
    @Singleton
    fun provideHandler(looper: Looper) = Handler(looper)

    @Provides
    @Singleton
    fun provideMainLooper(context: Context): Looper = context.mainLooper

    @Provides
    @Singleton
    fun provideAssetManager(context: Context): AssetManager = context.assets

    @Provides
    @Singleton
    fun provideSharedPreferences(context: Context): SharedPreferences {
        // The file name is fixed, so every use of this singleton reads and writes the same
        // preferences file.
        return context.getSharedPreferences("026433e40b436a8d1b14695e0579aa1b", 0)
    }
}
