/*
 * Shows a client's notes as a list with a type filter spinner. Once the view exists, it injects
 * itself, registers as the presenter's view, and wires the list adapter, the FAB and the spinner.
 * It then asks the presenter to show the tab tip and load. The presenter pushes the count, empty
 * state and items back through NoteOverviewView. Tapping a note opens an edit or delete options
 * dialog.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coach.note.listener.NoteOverviewClickListener
import ui.dialog.DialogOptionClickListener
import velrato.android.coaching.domain.model.note.MemberNoteType
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.NoteOverViewNoteItem
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.presenter.NoteOverviewPresenter
import velrato.android.virtuagym.presentation.widget.card.coach.tabtip.TipCard
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class NoteOverviewFragment : Fragment(), NoteOverviewView, NoteOverviewAdapter.OnNoteOverviewItemClickedListener {

    @Inject
    lateinit var presenter: NoteOverviewPresenter

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var accentColor: AccentColor

    /**
     * Belongs to the fragment instance rather than the view, and is attached to the RecyclerView
     * again each time onViewCreated runs.
     */
    val noteOverviewAdapter = NoteOverviewAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_note_overview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before presenter is used below; the lateinit fields are unset until injection.
        Injector.fragmentComponent(this).inject(this)
        presenter.view = this
        view.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = noteOverviewAdapter
        }
        view.findViewById<View>(R.id.fab_button).setOnClickListener(NoteOverviewClickListener(this, 0))
        // Position 0 holds null, meaning all types, and position n holds MemberNoteType.values()[n
        // - 1]. The labels are built from this same list, so spinner positions and types stay
        // aligned.
        val types = listOf<MemberNoteType?>(null) + MemberNoteType.values()
        view.findViewById<Spinner>(R.id.category).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item,
                types.map { getString(it?.nameResId ?: R.string.all) })
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                    // The filter is set before loading so the presenter queries with the newly
                    // chosen type.
                    presenter.noteType = types[position]
                    presenter.loadNotes()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }
        }
        presenter.showTabTipAndLoad()
    }

    /**
     * Options are ordered edit, then delete. DialogOptionClickListener receives this fragment and
     * the tapped item.
     */
    override fun onNoteOverviewItemClicked(item: NoteOverViewNoteItem) {
        val options = listOf(getString(R.string.note_option_edit), getString(R.string.note_option_delete))
        dialogFactory.createOptionsDialog(options, DialogOptionClickListener(this, item), null).show()
    }

    override fun showTabTip() {
        // view is null before onCreateView and after the view is destroyed. The safe calls used in
        // every NoteOverviewView method make those calls do nothing then.
        view?.findViewById<TipCard>(R.id.coach_tip_card)?.apply {
            visibility = View.VISIBLE
            showTip(getString(R.string.coach_client_tab_notes), getString(R.string.note_tab_tip_explanation), object : TipCard.Listener {
                override fun onTipClicked() {
                    // Clicking the tip only hides the card; this listener stores nothing.
                    visibility = View.GONE
                }
            })
        }
    }

    override fun hideLoading() {
        view?.findViewById<View>(R.id.loader)?.visibility = View.GONE
    }

    override fun setNoteCount(count: Int) {
        view?.findViewById<TextView>(R.id.note_count)?.text = count.toString()
    }

    override fun showEmptyView() {
        view?.findViewById<View>(R.id.no_content)?.visibility = View.VISIBLE
    }

    override fun showEmptyMessage() {
        // Only replaces the text; visibility is left to showEmptyView and hideEmptyView.
        view?.findViewById<TextView>(R.id.no_content)?.setText(R.string.note_overview_empty)
    }

    override fun hideEmptyView() {
        view?.findViewById<View>(R.id.no_content)?.visibility = View.GONE
    }

    override fun showNotesList() {
        view?.findViewById<View>(R.id.list)?.visibility = View.VISIBLE
    }

    override fun setNotes(notes: List<NoteOverViewNoteItem>) {
        noteOverviewAdapter.submitList(notes)
    }
}
