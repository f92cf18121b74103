package app.network

/** Odjemalec HTTP, ki ga EditActivity poda bloku hierarhije (HierarchyBlock). */
typealias NetworkClient = okhttp3.OkHttpClient
