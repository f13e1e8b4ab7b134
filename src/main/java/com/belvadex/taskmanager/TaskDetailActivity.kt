/*
 * An Android screen that creates or edits one task record together with its photos. On start it
 * reads the task id from the launching intent, restores any saved instance state, then loads the
 * stored task and its photo rows on a background job before filling the form. Photo additions and
 * removals are only staged in the in-memory lists shots, sessionFiles, removedIds and
 * removedFiles, and save() writes them to TaskDb in a single background job. The completion and
 * submission dates decide the task's status, and showDates() re-applies the status colours after
 * every date change. Leaving with changes asks first, and discarding deletes only the files
 * created during this session.
 */
package com.belvadex.taskmanager

import android.app.Dialog
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.belvadex.taskmanager.databinding.ActivityTaskDetailBinding
import java.io.File
import java.time.LocalDate

/**
 * The single screen for both creating and editing a task.
 *
 * It is colour-coded by how far the task has progressed, and it supports
 * several photos per task, taken with the camera or picked from the gallery.
 *
 * Photo changes are only written to the database when the user saves.
 * Leaving with unsaved changes drops them and deletes the files they created.
 */
class TaskDetailActivity : AppCompatActivity() {

    private lateinit var b: ActivityTaskDetailBinding
    /**
     * Created in onCreate with a click callback into showFullScreen; refreshCarousel pushes the
     * current list of files to it.
     */
    private lateinit var carousel: CarouselAdapter

    /** 0 means this is a task that has not been saved yet. */
    private var taskId: Long = 0L

    /** The last version read from the database; compared against the form to detect edits. */
    private var loaded = Task()

    // Live form values that are not part of the text fields.
    private var dateCreated: LocalDate = LocalDate.now()
    /**
     * Null means not set; status() treats any completion date as COMPLETED whether or not a
     * submission date exists.
     */
    private var dateSubmitted: LocalDate? = null
    private var dateCompleted: LocalDate? = null

    // ---------------------------------------------------------------- photos

    /**
     * A photo as it exists or is about to exist.
     *
     * [id] is null for a photo that is not yet in the database; it is written
     * when the user saves.
     */
    private data class Shot(val id: Long?, val file: File)

    /** What is on screen: stored photos and anything added this session. */
    private val shots = mutableListOf<Shot>()

    /** Every file created this session, kept here so a discard can remove them. */
    private val sessionFiles = mutableListOf<File>()

    /** Ids of saved photos the user asked to delete; applied only on save. */
    private val removedIds = mutableListOf<Long>()

    /** Files of saved photos the user asked to delete; removed only on save. */
    private val removedFiles = mutableListOf<File>()

    /** The file the camera was asked to write into, while a capture is in flight. */
    private var pendingCapture: File? = null

    /**
     * The capture result is matched to pendingCapture rather than to anything in the result
     * intent, so the target file must be set before launch.
     */
    private val takePicture = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        val capture = pendingCapture
        // Cleared first so that a later result can never pick up this file again.
        pendingCapture = null
        // The camera file is only kept if the camera reported success and the file actually exists
        // on disk.
        if (result.resultCode == RESULT_OK && capture != null && capture.exists()) {
            ingest(listOf(capture), fromCamera = true)
        } else {
            // openCamera created the target file, so it is removed when nothing usable came back.
            capture?.delete()
        }
    }

    /**
     * The selection limit comes from maxPickItems when the activity is built; a cancelled picker
     * delivers an empty list, which is ignored.
     */
    private val pickPhotos = registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(maxPickItems()),
    ) { uris ->
        if (uris.isNotEmpty()) importUris(uris)
    }

    /**
     * Order matters here: the adapter and listeners exist before restoreState and loadTask touch
     * the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityTaskDetailBinding.inflate(layoutInflater)
        setContentView(b.root)

        // A missing extra also falls back to 0, so it opens as a new, unsaved task.
        taskId = intent.getLongExtra(EXTRA_ID, 0L)
        b.toolbar.title = if (taskId == 0L) getString(R.string.title_new_task)
        else getString(R.string.title_task, taskId)
        b.toolbar.setNavigationOnClickListener { attemptLeave() }
        // A new task has no database row, so there is nothing to delete.
        b.btnDelete.isVisible = taskId != 0L

        carousel = CarouselAdapter { index -> showFullScreen(index) }
        b.carousel.adapter = carousel
        // Keeps the "n / total" text in step with swipes as well as with the arrow buttons.
        b.carousel.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = updateCounter()
        })

        wireButtons()
        // Back presses go through the same unsaved-changes check as the toolbar arrow.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = attemptLeave()
        })

        // Restore in-progress edits before the first load so it can avoid
        // overwriting what the user already typed.
        if (savedInstanceState != null) restoreState(savedInstanceState)
        // After a restore, fillForm is false, so loadTask only refreshes loaded and the derived
        // views and keeps the restored shots and dates.
        loadTask(fillForm = savedInstanceState == null)
    }

    /** Keeps in-progress edits across rotation and process death. */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null path is stored when no capture is in flight, and restoreState then reads back
        // null.
        outState.putString(STATE_CAPTURE, pendingCapture?.absolutePath)
        outState.putLong(STATE_DC, dateCreated.toEpochDay())
        // Only written when set; restoreState uses containsKey to tell an absent date from a
        // present one.
        dateSubmitted?.let { outState.putLong(STATE_DS, it.toEpochDay()) }
        dateCompleted?.let { outState.putLong(STATE_DX, it.toEpochDay()) }
        // A long array cannot hold null, so an unsaved photo is written as -1; for example
        // [Shot(7, a), Shot(null, b)] becomes ids [7, -1] and paths [a, b].
        outState.putLongArray(STATE_SHOT_IDS, shots.map { it.id ?: -1L }.toLongArray())
        outState.putStringArray(STATE_SHOT_PATHS, shots.map { it.file.absolutePath }.toTypedArray())
        outState.putStringArray(STATE_SESSION, sessionFiles.map { it.absolutePath }.toTypedArray())
        outState.putLongArray(STATE_REMOVED_IDS, removedIds.toLongArray())
        outState.putStringArray(STATE_REMOVED_FILES, removedFiles.map { it.absolutePath }.toTypedArray())
    }

    private fun restoreState(s: Bundle) {
        pendingCapture = s.getString(STATE_CAPTURE)?.let(::File)
        // Falls back to today if the key is missing.
        dateCreated = s.getLong(STATE_DC, LocalDate.now().toEpochDay()).let(LocalDate::ofEpochDay)
        dateSubmitted = s.takeIf { it.containsKey(STATE_DS) }?.getLong(STATE_DS)?.let(LocalDate::ofEpochDay)
        dateCompleted = s.takeIf { it.containsKey(STATE_DX) }?.getLong(STATE_DX)?.let(LocalDate::ofEpochDay)

        val ids = s.getLongArray(STATE_SHOT_IDS) ?: LongArray(0)
        val paths = s.getStringArray(STATE_SHOT_PATHS).orEmpty()
        shots.clear()
        // Ids and paths are paired by index; a negative id, or a missing id when the arrays differ
        // in length, restores as null, which means unsaved.
        paths.forEachIndexed { i, path ->
            shots += Shot(id = ids.getOrNull(i)?.takeIf { it >= 0 }, file = File(path))
        }
        sessionFiles.clear()
        s.getStringArray(STATE_SESSION)?.forEach { sessionFiles += File(it) }
        removedIds.clear()
        s.getLongArray(STATE_REMOVED_IDS)?.forEach { removedIds += it }
        removedFiles.clear()
        s.getStringArray(STATE_REMOVED_FILES)?.forEach { removedFiles += File(it) }
    }

    /**
     * A new task is set up at once on the main thread. An existing one is fetched together with
     * its photo rows on a background job, and the photo rows are read only when the task was
     * found.
     */
    private fun loadTask(fillForm: Boolean) {
        if (taskId == 0L) {
            val fresh = Task(dateCreated = dateCreated)
            loaded = fresh
            if (fillForm) fillForm(fresh)
            showDates()
            showMoney()
            refreshCarousel()
            return
        }
        Io.submit({
            val db = TaskDb.get(this)
            val found = db.find(taskId)
            found to (if (found == null) emptyList() else db.photos(taskId))
        }) { (task, photos) ->
            if (task == null) {
                toast("That task is no longer here.")
                finish()
                return@submit
            }
            // Always refreshed, so isDirty compares the form against the stored copy even after a
            // restore.
            loaded = task
            // Shots are only replaced from the database on a fresh open; a restored list carries
            // staged additions and removals that must survive.
            if (fillForm) {
                fillForm(task)
                shots.clear()
                photos.forEach { shots += Shot(it.id, File(it.path)) }
            }
            // Also after a restore, whose date buttons come back blank.
            showDates()
            showMoney()
            refreshCarousel()
        }
    }

    /**
     * Besides the text fields, this also copies the three dates into the live form fields, so the
     * pickers and status start from the stored values.
     */
    private fun fillForm(task: Task) {
        b.subject.setText(task.subject)
        b.client.setText(task.client)
        b.contact.setText(task.contact)
        b.remarks.setText(task.remarks)
        b.totalCost.setText(Money.format(task.totalCost))
        b.amountPaid.setText(Money.format(task.amountPaid))
        dateCreated = task.dateCreated
        dateSubmitted = task.dateSubmitted
        dateCompleted = task.dateCompleted
        showDates()
        showMoney()
    }

    /**
     * Every date action assigns its field and then calls showDates, which also re-applies the
     * status colours.
     */
    private fun wireButtons() {
        b.btnCamera.setOnClickListener { openCamera() }
        b.btnUpload.setOnClickListener {
            pickPhotos.launch(
                PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                    .build(),
            )
        }
        b.btnRemovePhoto.setOnClickListener { removeCurrentPhoto() }
        b.prevPhoto.setOnClickListener { step(-1) }
        b.nextPhoto.setOnClickListener { step(+1) }

        b.dcValue.setOnClickListener {
            pickDate(dateCreated, R.string.lbl_date_created) {
                dateCreated = it
                showDates()
            }
        }
        b.dsValue.setOnClickListener {
            pickDate(dateSubmitted, R.string.lbl_date_submitted) {
                dateSubmitted = it
                showDates()
            }
        }
        b.dxValue.setOnClickListener {
            pickDate(dateCompleted, R.string.lbl_date_completed) {
                dateCompleted = it
                showDates()
            }
        }
        // The Today buttons set the date directly without opening a picker.
        b.dsToday.setOnClickListener { dateSubmitted = LocalDate.now(); showDates() }
        b.dxToday.setOnClickListener { dateCompleted = LocalDate.now(); showDates() }
        b.dsClear.setOnClickListener { dateSubmitted = null; showDates() }
        b.dxClear.setOnClickListener { dateCompleted = null; showDates() }

        b.btnSave.setOnClickListener { save() }
        b.btnDelete.setOnClickListener { confirmDeleteTask() }

        // The balance line is recomputed on every keystroke in either money field.
        b.totalCost.doAfterTextChanged { showMoney() }
        b.amountPaid.doAfterTextChanged { showMoney() }
    }

    // ------------------------------------------------------------------ money

    private fun showMoney() {
        // When Money.parse returns null for the total, a neutral "no cost" pill is shown and the
        // amount paid is ignored.
        val total = Money.parse(b.totalCost.trimmed())
        val paid = Money.parse(b.amountPaid.trimmed())
        if (total == null) {
            b.balanceLine.text = getString(R.string.no_cost_recorded)
            b.balanceLine.setTextColor(ContextCompat.getColor(this, R.color.ink_soft))
            b.balanceLine.background =
                Skin.outlinePill(this, ContextCompat.getColor(this, R.color.card_stroke))
            return
        }
        // A missing amount paid counts as 0. With total 1000 and paid 400 the balance is 600 and
        // is shown with the NEW colour; with total 500 and paid 700 the balance is -200, which
        // counts as paid in full.
        val balance = total - (paid ?: 0L)
        val cleared = balance <= 0
        val accent = Skin.edge(this, if (cleared) TaskStatus.COMPLETED else TaskStatus.NEW)
        b.balanceLine.text =
            if (cleared) getString(R.string.paid_in_full)
            else getString(R.string.balance_prefix) + "   " + Money.display(balance)
        b.balanceLine.setTextColor(accent)
        b.balanceLine.background = Skin.outlinePill(this, accent)
    }

    // ------------------------------------------------------------------ dates

    private fun showDates() {
        // Unset optional dates show the "not set" text instead of a date.
        val unset = getString(R.string.date_not_set)
        b.dcValue.text = Dates.full(dateCreated)
        b.dsValue.text = dateSubmitted?.let(Dates::full) ?: unset
        b.dxValue.text = dateCompleted?.let(Dates::full) ?: unset
        // Clear is only enabled when there is a date to clear.
        b.dsClear.isEnabled = dateSubmitted != null
        b.dxClear.isEnabled = dateCompleted != null
        applySkin()
    }

    /**
     * MaterialDatePicker works in UTC milliseconds. Epoch day 19000 becomes 19000 × 86,400,000 =
     * 1,641,600,000,000 ms, which is UTC midnight, and floorDiv maps the chosen millis back to
     * 19000. floorDiv rather than / keeps dates before 1970 on the correct day: -1 ms gives day
     * -1, not 0.
     */
    private fun pickDate(current: LocalDate?, titleRes: Int, onPicked: (LocalDate) -> Unit) {
        val initial = current ?: LocalDate.now()
        val picker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(getString(titleRes))
            .setSelection(initial.toEpochDay() * 86_400_000L)
            .build()
        picker.addOnPositiveButtonClickListener { millis ->
            onPicked(LocalDate.ofEpochDay(Math.floorDiv(millis, 86_400_000L)))
        }
        picker.show(supportFragmentManager, "date")
    }

    // ------------------------------------------------------------------- skin

    private fun status() = when {
        // Checked first, so a completion date wins even when no submission date is set.
        dateCompleted != null -> TaskStatus.COMPLETED
        dateSubmitted != null -> TaskStatus.SUBMITTED
        else -> TaskStatus.NEW
    }

    /**
     * Called from showDates, so any change to a date re-colours the toolbar, chip and status bar.
     */
    private fun applySkin() {
        val s = status()
        val tint = Skin.fill(this, s)
        val ink = ContextCompat.getColor(this, R.color.ink_on_pastel)
        b.root.setBackgroundColor(ContextCompat.getColor(this, R.color.screen_bg))
        b.toolbar.setBackgroundColor(tint)
        b.toolbar.setTitleTextColor(ink)
        b.toolbar.setNavigationIconTint(ink)
        b.statusChip.background = Skin.bannerChip(this, s)
        b.statusChip.setTextColor(ink)
        b.statusChip.text = Skin.label(this, s)
        // Keep the system bar the same colour as the header.
        window.statusBarColor = tint
        WindowCompat.getInsetsController(window, window.decorView)
            .isAppearanceLightStatusBars = true
    }

    // ----------------------------------------------------------------- photos

    /** Opens the camera to capture one photo into a new file. */
    private fun openCamera() {
        // The target file exists before the camera runs; every exit path either deletes it or
        // hands it over to pendingCapture.
        val target = PhotoStore.newCaptureFile(this)
        val uri = PhotoStore.uriFor(this, target)

        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, uri)
            // Attaching the URI as clip data lets the grant flags reach the camera app.
            clipData = ClipData.newRawUri("", uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        // With no camera app installed, the unused target is removed and the user is told.
        if (camera.resolveActivity(packageManager) == null) {
            target.delete()
            toast(getString(R.string.no_camera))
            return
        }
        // Grant the URI directly to every app that can handle the capture.
        for (app in packageManager.queryIntentActivities(camera, 0)) {
            grantUriPermission(
                app.activityInfo.packageName, uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
            )
        }

        // Set just before launch, and also saved in onSaveInstanceState, so the result can still
        // be matched if the process is recreated during capture.
        pendingCapture = target
        takePicture.launch(camera)
    }

    /**
     * URIs for which PhotoStore.ingestUri returns null are dropped. The count toast only appears
     * for more than one photo, because a single one already shows in the carousel.
     */
    private fun importUris(uris: List<Uri>) {
        busy(true)
        Io.submit({ uris.mapNotNull { PhotoStore.ingestUri(this, it) } }) { done ->
            onImported(done)
            if (done.size > 1) {
                toast(getString(R.string.photos_added_count, done.size))
            }
        }
    }

    /** Copies [sources] into the photo store; camera originals are deleted afterwards. */
    private fun ingest(sources: List<File>, fromCamera: Boolean) {
        // The camera's own file is deleted after each copy attempt, whether or not ingestFile
        // returned a file; only the copies enter shots.
        busy(true)
        Io.submit({
            sources.mapNotNull {
                PhotoStore.ingestFile(this, it).also { _ ->
                    if (fromCamera) it.delete()
                }
            }
        }) { done ->
            onImported(done, offerAnother = fromCamera)
        }
    }

    /** Asks whether to take another photo right after one was added. */
    private fun offerAnotherShot() {
        // shots already includes the new photo here, because onImported adds it before calling
        // this.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.photo_added_title)
            .setMessage(getString(R.string.photo_added_message, shots.size))
            .setNegativeButton(R.string.done_photos, null)
            .setPositiveButton(R.string.take_another) { _, _ -> openCamera() }
            .show()
    }

    /**
     * An empty list means no source produced a file. Added files get a null id until save, and
     * they are also recorded in sessionFiles so a discard or delete can remove them.
     */
    private fun onImported(files: List<File>, offerAnother: Boolean = false) {
        busy(false)
        if (files.isEmpty()) {
            toast(getString(R.string.photo_failed))
            return
        }
        files.forEach {
            shots += Shot(id = null, file = it)
            sessionFiles += it
        }
        refreshCarousel(goTo = shots.size - 1)
        if (offerAnother) offerAnotherShot()
    }

    /**
     * Blocks the photo buttons while a copy is in progress; Remove also needs at least one photo.
     */
    private fun busy(working: Boolean) {
        b.photoBusy.isVisible = working
        b.btnCamera.isEnabled = !working
        b.btnUpload.isEnabled = !working
        b.btnRemovePhoto.isEnabled = !working && shots.isNotEmpty()
    }

    /**
     * The page index is captured before the dialog opens. Removal is only staged: a saved photo's
     * id is queued for the database, and any photo's file is queued for deletion on save.
     */
    private fun removeCurrentPhoto() {
        val i = b.carousel.currentItem
        if (i !in shots.indices) return
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.delete_photo_title)
            .setMessage(R.string.delete_photo_message)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.yes_delete) { _, _ ->
                val removed = shots.removeAt(i)
                removed.id?.let { removedIds += it }
                removedFiles += removed.file
                // Asks PhotoLoader to forget this file before the carousel is rebuilt without it.
                PhotoLoader.forget(removed.file)
                // Removing index 2 of 3 leaves 2 shots, so the carousel goes to index 1. Removing
                // the only photo gives -1, and refreshCarousel then skips paging because the list
                // is empty.
                refreshCarousel(goTo = i.coerceAtMost(shots.size - 1))
            }
            .show()
    }

    /**
     * Wraps around in both directions. With 3 shots at index 0, a step of -1 gives (0 - 1 + 3) % 3
     * = 2. Adding the size keeps the operand non-negative, since % in Kotlin can return a negative
     * result.
     */
    private fun step(by: Int) {
        if (shots.size < 2) return
        val next = (b.carousel.currentItem + by + shots.size) % shots.size
        b.carousel.setCurrentItem(next, true)
    }

    /** Rebuilds the carousel from the in-memory shot list and shows one page. */
    private fun refreshCarousel(goTo: Int = -1) {
        // With no goTo it stays on the current page, clamped into range after the list shrinks;
        // false switches pages without animation.
        carousel.submit(shots.map { it.file })
        val n = shots.size

        b.photosLabel.text = if (n == 0) getString(R.string.photos)
        else getString(R.string.photos_count, n)
        b.noPhotos.isVisible = n == 0
        b.photoCounter.isVisible = n != 0
        b.prevPhoto.isVisible = n > 1
        b.nextPhoto.isVisible = n > 1
        b.btnRemovePhoto.isEnabled = n > 0

        if (n > 0) {
            val at = if (goTo < 0) b.carousel.currentItem else goTo
            b.carousel.setCurrentItem(at.coerceIn(0, n - 1), false)
        }
        updateCounter()
    }

    private fun updateCounter() {
        val n = shots.size
        // Shown 1-based, so the first of 4 reads "1 / 4".
        b.photoCounter.text = if (n == 0) "" else "${b.carousel.currentItem + 1} / $n"
    }

    /** Shows a photo in a black full-screen dialog; tap anywhere to close. */
    private fun showFullScreen(index: Int) {
        // An index that no longer exists in shots does nothing.
        val file = shots.getOrNull(index)?.file ?: return
        val view = ImageView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundColor(Color.BLACK)
            contentDescription = getString(R.string.photos)
        }
        val dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(view)
        view.setOnClickListener { dialog.dismiss() }
        PhotoLoader.into(view, file, PhotoStore.STORE_EDGE)
        dialog.show()
    }

    // ------------------------------------------------------------ save / leave

    /** The form as it currently stands, as a Task, built off the loaded copy. */
    private fun formNow(): Task = loaded.copy(
        subject = b.subject.trimmed(),
        client = b.client.trimmed(),
        contact = b.contact.trimmed(),
        remarks = b.remarks.trimmed(),
        dateCreated = dateCreated,
        dateSubmitted = dateSubmitted,
        dateCompleted = dateCompleted,
        totalCost = Money.parse(b.totalCost.trimmed()),
        amountPaid = Money.parse(b.amountPaid.trimmed()),
    )

    /**
     * Any file created this session, any saved photo marked for removal, or any form change counts
     * as unsaved. Removing a photo added this session leaves its file in sessionFiles, so that
     * case also stays dirty.
     */
    private fun isDirty(): Boolean =
        sessionFiles.isNotEmpty() || removedIds.isNotEmpty() || formNow() != loaded

    /**
     * The subject is the only required field; the error shows on its input box and clears on the
     * next valid save.
     */
    private fun save() {
        if (b.subject.trimmed().isEmpty()) {
            b.subjectBox.error = getString(R.string.err_subject_required)
            b.subject.requestFocus()
            return
        }
        b.subjectBox.error = null

        val fields = formNow()
        // Captured now so the worker sees a fixed snapshot.
        val newShots = shots.filter { it.id == null }.map { it.file }
        val dropped = removedIds.toList()
        val droppedFiles = removedFiles.toList()

        b.btnSave.isEnabled = false
        Io.submit({
            val db = TaskDb.get(this)
            val id = db.save(fields)
            dropped.forEach(db::deletePhoto)
            newShots.forEach { db.addPhoto(id, it.absolutePath) }
            // Only now is it safe to remove what the user marked for deletion.
            droppedFiles.forEach { runCatching { it.delete() } }
            id
        }, {
            // The failure callback re-enables Save so the user can retry; nothing staged is
            // cleared.
            b.btnSave.isEnabled = true
            toast(getString(R.string.save_failed))
        }) { _ ->
            toast(getString(R.string.saved))
            // Files from this session are now referenced by photo rows, so nothing is deleted on
            // success.
            finish()
        }
    }

    /**
     * Unchanged screens close at once; otherwise the user must confirm the discard.
     */
    private fun attemptLeave() {
        if (!isDirty()) {
            finish()
            return
        }
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.discard_title)
            .setMessage(R.string.discard_message)
            .setNegativeButton(R.string.keep_editing, null)
            .setPositiveButton(R.string.discard_yes) { _, _ -> discard() }
            .show()
    }

    /** Drops edits by deleting the files they created. */
    private fun discard() {
        // The list is copied before finish and deleted in the background. Photos only marked for
        // removal are not touched, because their rows and files stay as stored.
        val junk = sessionFiles.toList()
        Io.submit({ junk.forEach { runCatching { it.delete() } } }) { }
        finish()
    }

    /**
     * Reachable only for a saved task, because btnDelete is hidden when taskId is 0.
     */
    private fun confirmDeleteTask() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.delete_task_title)
            .setMessage(R.string.delete_task_message)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.yes_delete) { _, _ ->
                val id = taskId
                // Files added this session are not in the database yet, so delete them here.
                val strays = sessionFiles.toList()
                Io.submit({
                    // The task is deleted through TaskDb first, then the session files that no
                    // photo row points to are deleted.
                    TaskDb.get(this).delete(id)
                    strays.forEach { runCatching { it.delete() } }
                }) {
                    finish()
                }
            }
            .show()
    }

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    /**
     * Null text gives an empty string, so the checks and comparisons never see null.
     */
    private fun EditText.trimmed(): String = text?.toString()?.trim().orEmpty()

    companion object {
        // Read in onCreate with a default of 0; each STATE key must be distinct within the saved
        // Bundle.
        private const val EXTRA_ID = "task_id"
        private const val STATE_CAPTURE = "capture"
        private const val STATE_DC = "dc"; private const val STATE_DS = "ds"; private const val STATE_DX = "dx"
        private const val STATE_SHOT_IDS = "shot_ids"; private const val STATE_SHOT_PATHS = "shot_paths"
        private const val STATE_SESSION = "session_files"
        private const val STATE_REMOVED_IDS = "removed_ids"; private const val STATE_REMOVED_FILES = "removed_files"

        /** Opens the screen for an existing task. */
        fun open(context: Context, id: Long): Intent =
            Intent(context, TaskDetailActivity::class.java).putExtra(EXTRA_ID, id)

        /** Opens the screen blank, ready for a new task. */
        fun newTask(context: Context): Intent =
            Intent(context, TaskDetailActivity::class.java).putExtra(EXTRA_ID, 0L)

        /** The platform's picker cap where it has one, otherwise 50; never below 2. */
        private fun maxPickItems(): Int {
            // On Android 13 and later the limit comes from MediaStore, and on older versions it is
            // fixed at 50. The floor of 2 exists because PickMultipleVisualMedia only accepts a
            // limit above 1.
            val platform = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                MediaStore.getPickImagesMaxLimit()
            } else {
                50
            }
            return platform.coerceAtLeast(2)
        }
    }
}
