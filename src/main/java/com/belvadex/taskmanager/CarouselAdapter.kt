/*
 * Shows a list of photo files as swipeable pages, loading each one into its view through
 * PhotoLoader and reporting taps by adapter position; submit swaps in a whole new list and redraws
 * every page.
 */
package com.belvadex.taskmanager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvadex.taskmanager.databinding.ItemPhotoBinding
import java.io.File

/** Swipeable photo pages; tapping a page reports its position. */
class CarouselAdapter(
    private val onTap: (index: Int) -> Unit
) : RecyclerView.Adapter<CarouselAdapter.Page>() {

    private var files: List<File> = emptyList()

    fun submit(list: List<File>) {
        files = list
        notifyDataSetChanged()
    }

    class Page(val binding: ItemPhotoBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Page(
        ItemPhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun getItemCount() = files.size

    override fun onBindViewHolder(holder: Page, position: Int) {
        PhotoLoader.into(holder.binding.photo, files[position])
        // The position is read when the tap happens rather than captured at bind time, so it stays
        // correct after the list shifts.
        holder.binding.photo.setOnClickListener { onTap(holder.bindingAdapterPosition) }
    }
}
