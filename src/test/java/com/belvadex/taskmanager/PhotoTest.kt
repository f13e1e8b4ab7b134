package com.belvadex.taskmanager

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.belvadex.taskmanager.Drive.app
import com.belvadex.taskmanager.Drive.db
import com.belvadex.taskmanager.Drive.settle
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class PhotoTest {

    @After
    fun tearDown() = Drive.reset()

    private val captures get() = File(app.filesDir, "capture").listFiles().orEmpty().toList()
    private val stored get() = PhotoStore.photoDir(app).listFiles().orEmpty().sorted()

    /** The camera app's stand-in: writes [shot] to the uri the app passed, or cancels. */
    private fun camera(form: TaskDetailActivity, shot: File?): Intent {
        val request = shadowOf(form).nextStartedActivityForResult!!.intent
        val uri = request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        shot?.let { app.contentResolver.openOutputStream(uri)!!.use { out -> it.inputStream().use { i -> i.copyTo(out) } } }
        shadowOf(form).receiveResult(request, if (shot == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, null)
        settle()
        return request
    }

    // J9
    @Test
    fun cameraShotIsStoredUprightCappedAsJpegThenOffersAnother() {
        val camera = ComponentName("test.camera", "test.camera.Shoot")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val form = form().get()

        form.click(R.id.btnCamera)
        val request = camera(form, Drive.jpeg("shot.jpg", 4096, 1024, ExifInterface.ORIENTATION_ROTATE_90))

        val uri = request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.belvadex.taskmanager.fileprovider", uri.authority)
        val photo = stored.single()
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(photo.absolutePath, bounds)
        assertEquals(512 to 2048, bounds.outWidth to bounds.outHeight)
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0xD8.toByte()), photo.readBytes().copyOf(2))
        assertTrue(captures.isEmpty())
        assertEquals("Photos (1)", form.text(R.id.photosLabel))
        assertEquals("Photo added", dialog().title())

        dialog().press(AlertDialog.BUTTON_POSITIVE)
        camera(form, null)
        assertTrue(captures.isEmpty())
        assertEquals(1, stored.size)
    }

    // J9: no camera app
    @Test
    fun withoutACameraAppTheToastShowsAndNoFileIsLeft() {
        val form = form().get()
        form.click(R.id.btnCamera)
        assertEquals("No camera app found", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(form).nextStartedActivityForResult)
        assertTrue(captures.isEmpty())
    }

    // J10
    @Test
    fun pickedPhotosAreCopiedInWithACountOrAFailureToast() {
        val form = form().get()
        form.click(R.id.btnUpload)
        assertEquals(MediaStore.ACTION_PICK_IMAGES, shadowOf(form).peekNextStartedActivityForResult()!!.intent.action)
        Drive.pick(form, listOf(Drive.jpeg("one.jpg", 60, 40), Drive.jpeg("two.jpg", 40, 60)).map(Uri::fromFile))

        assertEquals("2 photos added", ShadowToast.getTextOfLatestToast())
        assertEquals(2, stored.size)
        assertTrue(captures.isEmpty())
        assertEquals("Photos (2)", form.text(R.id.photosLabel))

        form.click(R.id.btnUpload)
        Drive.pick(form, listOf(Uri.fromFile(File(app.cacheDir, "missing.jpg"))))
        assertEquals("Could not add the photo", ShadowToast.getTextOfLatestToast())
        assertEquals(2, stored.size)
    }

    // J11
    @Test
    fun carouselWrapsCountsShowsFullScreenAndRemovesOnSave() {
        val id = db.save(Task(subject = "Deck", dateCreated = LocalDate.of(2026, 1, 5)))
        val files = (1..3).map { Drive.jpeg("p$it.jpg", 30 * it, 20).copyTo(File(PhotoStore.photoDir(app), "p$it.jpg")) }
        files.forEach { db.addPhoto(id, it.absolutePath) }
        val form = form(id).get()
        val pager = form.findViewById<ViewPager2>(R.id.carousel)!!

        assertEquals("1 / 3", form.text(R.id.photoCounter))
        form.click(R.id.prevPhoto)
        assertEquals("3 / 3", form.text(R.id.photoCounter))
        form.click(R.id.nextPhoto)
        form.click(R.id.nextPhoto)
        assertEquals("2 / 3", form.text(R.id.photoCounter))

        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView
        page.findViewById<View>(R.id.photo)!!.performClick(); settle()
        val viewer = ShadowDialog.getLatestDialog()
        val full = viewer.window!!.decorView.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) as ImageView }
        assertTrue(Drive.waitFor { full.drawable != null })
        assertEquals(60, full.drawable.intrinsicWidth)
        full.performClick()
        assertFalse(viewer.isShowing)

        form.click(R.id.btnRemovePhoto)
        dialog().press(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Photos (2)", form.text(R.id.photosLabel))
        assertEquals("2 / 2", form.text(R.id.photoCounter))
        assertTrue(files[1].exists())
        assertEquals(3, db.photos(id).size)

        form.click(R.id.btnSave)
        assertEquals(listOf(files[0], files[2]), db.photos(id).map { File(it.path) })
        assertEquals(listOf(files[0], files[2]), stored)
    }
}
