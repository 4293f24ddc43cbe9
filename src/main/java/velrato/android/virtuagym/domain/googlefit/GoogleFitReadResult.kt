package velrato.android.virtuagym.domain.googlefit

import com.google.android.gms.common.api.Status
import com.google.android.gms.fitness.data.Bucket
import com.google.android.gms.fitness.data.DataSet

/** What a Google Fit history read gave: its status, the buckets and the plain data sets. */
class GoogleFitReadResult(val status: Status, val buckets: List<Bucket>, val dataSets: List<DataSet>)
