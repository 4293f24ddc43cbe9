/*
 * Diary and progress item counts from a scan, with an optional progress detail id.
 */
package velrato.android.virtuagym.presentation.screen.scanner.model

class QrJsonScanResult(val diaryItemCount: Int, val progressItemCount: Int, val progressDetailId: String?)
