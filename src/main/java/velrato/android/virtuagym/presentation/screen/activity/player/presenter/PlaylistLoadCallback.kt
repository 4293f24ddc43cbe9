/*
 * Applies a loaded list to one of two targets, chosen by the public constructor used. An
 * ActivityPlayerControlsPresenter receives ActivityInfo lists and rebuilds its playlist, while a
 * GroupOverviewPresenter receives Group lists and merges them into its other-groups entry. The
 * private constructor stores the target as Any, and each branch casts it back; tag and target stay
 * paired because only the two public constructors set them. startIndex is the playlist start
 * position for the player and a keep-or-replace threshold for the overview.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.presenter

import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.domain.model.group.Group
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.ui.activity.domain.activityplayer.ActivityPlaylistFactory
import velrato.android.virtuagym.presentation.screen.group.overview.model.GroupOverviewItem
import velrato.android.virtuagym.presentation.screen.group.overview.presenter.GroupOverviewPresenter
import rx.functions.Action1

class PlaylistLoadCallback<T> private constructor(private val type: Int,
                                                  private val target: Any,
                                                  private val startIndex: Int) : Action1<T> {

    constructor(presenter: ActivityPlayerControlsPresenter, startIndex: Int)
            : this(TYPE_UPDATE_PLAYLIST_PLAYER, presenter, startIndex)

    constructor(startIndex: Int, presenter: GroupOverviewPresenter)
            : this(TYPE_UPDATE_PLAYLIST_OVERVIEW, presenter, startIndex)

    override fun call(data: T) {
        when (type) {
            TYPE_UPDATE_PLAYLIST_PLAYER -> {
                val presenter = target as ActivityPlayerControlsPresenter
                presenter.activityInfos = data as List<ActivityInfo>
                // playlist is lateinit and only exists after the first load
                val currentPlaylist = try {
                    presenter.playlist
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                if (currentPlaylist != null) {
                    // On a reload the factory derives the new playlist from the fresh infos and
                    // the current playlist, and startIndex is not used.
                    presenter.playlist = presenter.playlistFactory.createUpdatedPlaylist(presenter.activityInfos, currentPlaylist)
                } else {
                    // On the first load the playlist starts at startIndex.
                    presenter.playlist = presenter.playlistFactory.createPlaylist(presenter.activityInfos, startIndex,
                            true, ActivityPlaylistFactory.PlayListItemFactory())
                }

                // The order matters: the controller is stopped before its playlist is swapped, and
                // only then is a player selected for the new current item.
                with(presenter.activityPlayerController) {
                    stop()
                    playlist = presenter.playlist
                    selectPlayer(presenter.playlist.currentItem)
                }

                // The view gets the whole list together with the current item.
                presenter.view.showItemsWithCurrent(presenter.activityInfos, presenter.playlist.currentItem)
            }
            else -> { // TYPE_UPDATE_PLAYLIST_OVERVIEW
                val groups = data as List<Group>
                val otherGroupsData = ArrayList<ListItem>()
                with(target as GroupOverviewPresenter) {
                    // A startIndex of 2 or more keeps the groups already stored and appends to
                    // them; 1 or less starts from an empty list, replacing them.
                    if (startIndex > 1) {
                        otherGroupsData.addAll(map[GroupOverviewPresenter.MapKey.OTHER_GROUPS] as List<ListItem>)
                    }
                    for (group in groups) {
                        // Archived groups are skipped, so they never reach the overview.
                        if (!group.isArchived) {
                            otherGroupsData.add(GroupOverviewItem(group.id.toInt(), group.name, group.avatarUrl, false))
                        }
                    }
                    map[GroupOverviewPresenter.MapKey.OTHER_GROUPS] = otherGroupsData
                    this.isLoading = true
                    // Runs after the map entry is replaced, so the view reads the merged list.
                    updateView()
                }
            }
        }
    }


    companion object {
        private val TYPE_UPDATE_PLAYLIST_PLAYER = 0
        private val TYPE_UPDATE_PLAYLIST_OVERVIEW = 1
    }
}
