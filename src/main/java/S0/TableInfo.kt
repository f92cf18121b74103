// androidx.room.util.TableInfo's parts under the names the first commit's AppDatabase_Impl writes.
package S0

import androidx.room.util.TableInfo

/**
 * These are aliases, so values pass to Room's own TableInfo checks unchanged.
 */
typealias i = TableInfo.Column
typealias j_2 = TableInfo.ForeignKey
typealias k_2 = TableInfo.Index
