package com.tallador.MFileManager

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tallador.MFileManager.ActivityPack.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.io.FileOutputStream

/**
 * The start: runs the app under Robolectric, its host here, with a folder as the device's storage
 * (-Dstorage=DIR, relative to the checkout; src/main by default), prints what the main screen
 * shows and saves a picture of it to target/screen.png. Left out of the default test run:
 * mvn -B test -Dtest=StartApp -Dstorage=DIR
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // basedir must be set as a system property; the !! throws at once without it.
        val checkout = File(System.getProperty("basedir")!!)
        // A relative -Dstorage resolves against the checkout, not the working folder: -Dstorage=x
        // gives the checkout's x folder.
        val storage = File(checkout, System.getProperty("storage", "src/main")).canonicalFile
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath())
        // The device's list of external volumes, which the storage-manager check reads.
        ShadowEnvironment.addExternalDir(storage.path)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs what setup left queued on the main looper, so the views read below hold settled
        // content.
        shadowOf(Looper.getMainLooper()).idle()

        val breadcrumb = activity.findViewById<RecyclerView>(R.id.ActionBar_Path_ListView)
        println("Storage: $storage")
        println("Breadcrumb: " + texts(breadcrumb).joinToString(" "))
        val fileList = activity.findViewById<RecyclerView>(R.id.file_list_view_Id)
        // Only attached children are printed; rows the RecyclerView has not laid out are skipped.
        for (i in 0 until fileList.childCount) {
            println("  " + texts(fileList.getChildAt(i)).joinToString("  "))
        }

        val screen = activity.window.decorView
        // createBitmap throws on a zero width or height, so this needs the window laid out by
        // setup().
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        FileOutputStream(File(checkout, "target/screen.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to target/screen.png")
    }

    /** The visible texts of a view and its children, in order. */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // An empty TextView adds nothing, so blank labels give no extra separators in the joined
        // output.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
