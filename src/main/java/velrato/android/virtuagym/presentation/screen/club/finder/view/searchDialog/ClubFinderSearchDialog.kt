/*
 * Shows a dialog with a search field and a checkable list of club services, and publishes the
 * chosen text and service ids on the bus. onCreate injects dependencies and subscribes to
 * service-check changes; onDestroy clears that subscription. onCreateDialog builds the views and
 * an adapter over the current (initially empty) services, then launches loadClubServices. That
 * call fills the list later through updateServices, so the views and adapter must exist before it
 * runs. The positive button reads the isSelected flags on the same services list that
 * updateServices installed.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.searchDialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.widget.EditText
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.extensions.EditorActionDispatcher
import velrato.android.common.presentation.widget.confetti.ResultDispatcher
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderBus
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

import kotlinx.coroutines.launch

import rx.subscriptions.CompositeSubscription

class ClubFinderSearchDialog : DialogFragment() {

    @Inject
    lateinit var clubFinderBus: ClubFinderBus
    @Inject
    lateinit var retrofitApiClient: RetrofitApiClient

    lateinit var serviceRecyclerView: RecyclerView
    lateinit var editText: EditText

    var adapter: ClubFinderSearchServiceAdapter? = null
    /**
     * Shared by the adapter and SearchClickListener; it is replaced, not appended, when loaded
     * services arrive.
     */
    var services: List<ClubFinderSearchServiceItem> = ArrayList()

    /**
     * Holds bus subscriptions made in onCreate so that onDestroy can clear them together.
     */
    val subscriptions = CompositeSubscription()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before the subscription below, because clubFinderBus is lateinit.
        Injector.fragmentComponent(this).inject(this)

        subscriptions.add(clubFinderBus.subscribeToServiceCheckChanged(ResultDispatcher(this)))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = activity!!.layoutInflater
        val view = inflater.inflate(R.layout.dialog_club_calvoria_search, null)
        serviceRecyclerView = view.findViewById(R.id.club_services_list)
        editText = view.findViewById(R.id.search_field)

        // Created over the empty list; updateServices later swaps in the loaded list and notifies
        // the adapter.
        adapter = ClubFinderSearchServiceAdapter(services)
        serviceRecyclerView.layoutManager = LinearLayoutManager(activity)
        serviceRecyclerView.adapter = adapter

        editText.setOnEditorActionListener(EditorActionDispatcher(this))

        // lifecycleScope runs on the main thread and is cancelled with the fragment's lifecycle,
        // so updateServices can touch views directly.
        lifecycleScope.launch {
            loadClubServices()
        }



        // The negative button has no listener and only dismisses; the positive button publishes,
        // and the dialog closes after it.
        val dialog = AlertDialog.Builder(activity, R.style.club_services_dialog)
                .setView(view)
                .setPositiveButton(getString(R.string.search), SearchClickListener())
                .setNegativeButton(getString(R.string.cancel), null)
                .create()

        dialog.window!!.setBackgroundDrawableResource(android.R.color.white)

        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.clear()
    }

    /**
     * Collects the serviceId of each selected item, in list order, together with the raw search
     * text, which is not trimmed and may be empty.
     */
    inner class SearchClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            val searchValue = editText.text.toString()
            val selectedServiceKeys = ArrayList<String>()

            for (service in services) {
                if (service.isSelected) {
                    selectedServiceKeys.add(service.serviceId)
                }
            }

            val searchResult = SearchResult(searchValue, selectedServiceKeys)

            clubFinderBus.publishSearchClicked(searchResult)
        }
    }

    inner class SearchResult(val searchValue: String, val selectedServiceKeys: ArrayList<String>)

    companion object {
        /**
         * Expects a "selected_service_positions" string list in the arguments; a missing one
         * throws, which loadClubServices catches and logs. The entries are compared with
         * serviceId, and any id that is absent from the loaded list is ignored.
         */
        fun updateServices(dialog: ClubFinderSearchDialog, services: List<ClubFinderSearchServiceItem>) {
            dialog.services = services

            // Mark the services that were passed in as selected.
            val selectedServices = dialog.arguments!!.getStringArrayList("selected_service_positions")!!

            for (service in selectedServices) {
                for (item in services) {
                    if (item.serviceId == service) {
                        item.isSelected = true
                    }
                }
            }

            dialog.adapter!!.services = services
            dialog.adapter!!.notifyDataSetChanged()

            // Five or more services cap the list at 340 dp, which is 680 px at density 2.0, so the
            // dialog can show them; fewer services get fresh LinearLayout params that fill the
            // parent.
            if (services.size >= 5) {
                val heightPx = Math.round(
                        TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                340f,
                                dialog.resources.displayMetrics
                        )
                )
                val layoutParams = dialog.serviceRecyclerView.layoutParams
                layoutParams.height = heightPx
                dialog.serviceRecyclerView.layoutParams = layoutParams
            } else {
                val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
                dialog.serviceRecyclerView.layoutParams = layoutParams
            }
        }
    }
}
