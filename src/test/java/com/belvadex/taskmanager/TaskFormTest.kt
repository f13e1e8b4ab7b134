package com.belvadex.taskmanager

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.belvadex.taskmanager.Drive.app
import com.belvadex.taskmanager.Drive.db
import com.belvadex.taskmanager.Drive.settle
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class TaskFormTest {

    private val day = LocalDate.of(2026, 3, 2)
    private val today = Dates.full(LocalDate.now())

    @After
    fun tearDown() = Drive.reset()

    private fun TaskDetailActivity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    // J5
    @Test
    fun addButtonOpensBlankFormThatNeedsASubjectThenSaves() {
        val main = mainScreen()
        main.get().findViewById<View>(R.id.fab)!!.performClick()
        val form = Robolectric.buildActivity(TaskDetailActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        settle()
        assertEquals("New task", form.findViewById<MaterialToolbar>(R.id.toolbar)!!.title.toString())
        assertEquals(View.GONE, form.findViewById<View>(R.id.btnDelete)!!.visibility)

        form.click(R.id.btnSave)
        assertEquals("A subject is required", form.findViewById<TextInputLayout>(R.id.subjectBox)!!.error.toString())
        assertFalse(form.isFinishing)
        assertEquals(0, db.count(ListFilter.ALL))

        form.type(R.id.subject, "  Paint the gate ")
        form.click(R.id.btnSave)
        assertEquals("Task saved", ShadowToast.getTextOfLatestToast())
        assertTrue(form.isFinishing)
        assertNull(form.findViewById<TextInputLayout>(R.id.subjectBox)!!.error)
        assertEquals("Paint the gate", db.tasks(ListFilter.ALL).single().subject)

        main.pause().resume(); settle()
        val tabs = main.get().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs)!!
        assertEquals("Dashboard  1", tabs.getTabAt(0)!!.text.toString())
    }

    // J6
    @Test
    fun editFillsTheFormAndSavesOverTheSameRow() {
        val id = db.save(Task(subject = "Roof", client = "Ben", contact = "0917", remarks = "Blue",
            dateCreated = day, dateSubmitted = day.plusDays(1), totalCost = 123_450, amountPaid = 15_000))
        val form = form(id).get()

        assertEquals("Task #$id", form.findViewById<MaterialToolbar>(R.id.toolbar)!!.title.toString())
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.btnDelete)!!.visibility)
        assertEquals(listOf("Roof", "Ben", "0917", "Blue", "1,234.50", "150.00"),
            listOf(R.id.subject, R.id.client, R.id.contact, R.id.remarks, R.id.totalCost, R.id.amountPaid).map { form.text(it) })
        assertEquals(listOf("03/02/2026", "03/03/2026", "Not set"),
            listOf(R.id.dcValue, R.id.dsValue, R.id.dxValue).map { form.text(it) })

        form.type(R.id.client, "Carla")
        form.type(R.id.remarks, "")
        form.click(R.id.btnSave)

        val saved = db.tasks(ListFilter.ALL).single()
        assertEquals(id, saved.id)
        assertEquals(Task(id, "Roof", "Carla", "0917", "", day, day.plusDays(1), null, 123_450, 15_000), saved)
    }

    // J7
    @Test
    fun datesDriveTheStatusSkinAndTheTab() {
        val form = form().get()
        val toolbar = form.findViewById<MaterialToolbar>(R.id.toolbar)!!
        fun skin() = listOf(form.text(R.id.statusChip), (toolbar.background as ColorDrawable).color, form.window.statusBarColor)
        form.type(R.id.subject, "Gate")
        assertEquals(listOf("New", Skin.fill(app, TaskStatus.NEW), Skin.fill(app, TaskStatus.NEW)), skin())

        // Date created through the picker, typed in its text mode.
        form.click(R.id.dcValue)
        val picker = form.supportFragmentManager.findFragmentByTag("date") as MaterialDatePicker<*>
        val pickerView = picker.requireDialog().window!!.decorView
        pickerView.findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle)!!.performClick(); settle()
        pickerView.findViewById<TextInputLayout>(com.google.android.material.R.id.mtrl_picker_text_input_date)!!
            .editText!!.setText("02/14/2026")
        settle()
        pickerView.findViewById<View>(com.google.android.material.R.id.confirm_button)!!.performClick(); settle()
        assertEquals("02/14/2026", form.text(R.id.dcValue))

        form.click(R.id.dsToday)
        assertEquals(today, form.text(R.id.dsValue))
        assertEquals(listOf("Submitted", Skin.fill(app, TaskStatus.SUBMITTED), Skin.fill(app, TaskStatus.SUBMITTED)), skin())
        form.click(R.id.dxToday)
        assertEquals(listOf("Completed", Skin.fill(app, TaskStatus.COMPLETED), Skin.fill(app, TaskStatus.COMPLETED)), skin())
        form.click(R.id.dxClear)
        assertEquals("Not set", form.text(R.id.dxValue))
        assertFalse(form.findViewById<View>(R.id.dxClear)!!.isEnabled)
        assertEquals("Submitted", form.text(R.id.statusChip))
        form.click(R.id.btnSave)

        val saved = db.tasks(ListFilter.SUBMITTED).single()
        assertEquals(LocalDate.of(2026, 2, 14), saved.dateCreated)
        assertEquals(LocalDate.now(), saved.dateSubmitted)
        assertEquals(0, db.count(ListFilter.COMPLETED))
    }

    // J8
    @Test
    fun moneyIsParsedInPesosAndTheBalanceLineFollows() {
        val form = form().get()
        assertEquals("No cost recorded", form.text(R.id.balanceLine))
        form.type(R.id.totalCost, "1,234.50")
        assertEquals("Balance   ₱ 1,234.50", form.text(R.id.balanceLine))
        form.type(R.id.amountPaid, "₱150")
        assertEquals("Balance   ₱ 1,084.50", form.text(R.id.balanceLine))
        form.type(R.id.amountPaid, "1234.5")
        assertEquals("Paid in full", form.text(R.id.balanceLine))
        form.type(R.id.subject, "Fees")
        form.click(R.id.btnSave)

        val saved = db.tasks(ListFilter.ALL).single()
        assertEquals(123_450L to 123_450L, saved.totalCost to saved.amountPaid)
        val again = form(saved.id).get()
        assertEquals("1,234.50" to "1,234.50", again.text(R.id.totalCost) to again.text(R.id.amountPaid))
    }

    // J12
    @Test
    fun leavingWithChangesAsksAndDiscardDeletesThisVisitsPhotos() {
        val clean = form().get()
        clean.onBackPressedDispatcher.onBackPressed(); settle()
        assertTrue(clean.isFinishing)

        val form = form().get()
        form.type(R.id.subject, "Draft")
        form.onBackPressedDispatcher.onBackPressed(); settle()
        assertEquals("Discard changes?", dialog().title())
        dialog().press(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(form.isFinishing)

        form.type(R.id.subject, "")
        form.click(R.id.btnUpload)
        Drive.pick(form, listOf(Uri.fromFile(Drive.jpeg("a.jpg", 40, 30))))
        val added = PhotoStore.photoDir(app).listFiles()!!.single()
        clickNavigation(form)
        dialog().press(AlertDialog.BUTTON_POSITIVE)
        assertTrue(form.isFinishing)
        assertFalse(added.exists())
        assertEquals(0, db.count(ListFilter.ALL))
    }

    private fun clickNavigation(form: TaskDetailActivity) {
        val toolbar = form.findViewById<MaterialToolbar>(R.id.toolbar)!!
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .first { it.contentDescription == form.getString(R.string.back) }.performClick()
        settle()
    }

    // J13
    @Test
    fun deleteOnASavedTaskConfirmsAndRemovesItWithItsPhotos() {
        val id = db.save(Task(subject = "Old shed", dateCreated = day))
        val photo = File(PhotoStore.photoDir(app), "shed.jpg").apply { writeText("x") }
        db.addPhoto(id, photo.absolutePath)
        val form = form(id).get()

        form.click(R.id.btnDelete)
        assertEquals("Delete this task?", dialog().title())
        dialog().press(AlertDialog.BUTTON_POSITIVE)

        assertTrue(form.isFinishing)
        assertNull(db.find(id))
        assertFalse(photo.exists())
    }

    // J14
    @Test
    fun editsSurviveRecreationAndProcessDeath() {
        val id = db.save(Task(subject = "Porch", dateCreated = day))
        val kept = Drive.jpeg("kept.jpg", 40, 30).copyTo(File(PhotoStore.photoDir(app), "kept.jpg"))
        val dropped = Drive.jpeg("dropped.jpg", 40, 30).copyTo(File(PhotoStore.photoDir(app), "dropped.jpg"))
        db.addPhoto(id, kept.absolutePath)
        db.addPhoto(id, dropped.absolutePath)
        val first = form(id)
        val form = first.get()
        form.type(R.id.subject, "Porch roof")
        form.click(R.id.dsToday)
        form.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.carousel)!!.setCurrentItem(1, false)
        form.click(R.id.btnRemovePhoto)
        dialog().press(AlertDialog.BUTTON_POSITIVE)
        form.click(R.id.btnUpload)
        Drive.pick(form, listOf(Uri.fromFile(Drive.jpeg("new.jpg", 40, 30))))

        first.recreate(); settle()
        val state = Bundle()
        first.saveInstanceState(state)
        val restored = Robolectric.buildActivity(TaskDetailActivity::class.java, TaskDetailActivity.open(app, id))
            .setup(state).get()
        settle()

        assertEquals("Porch roof", restored.text(R.id.subject))
        assertEquals(today, restored.text(R.id.dsValue))
        assertEquals("Submitted", restored.text(R.id.statusChip))
        assertEquals("Photos (2)", restored.text(R.id.photosLabel))
        restored.click(R.id.btnSave)
        val photos = db.photos(id).map { File(it.path) }
        assertEquals(2, photos.size)
        assertEquals(kept, photos[0])
        assertFalse(dropped.exists())
        assertEquals(LocalDate.now(), db.find(id)!!.dateSubmitted)
    }
}
