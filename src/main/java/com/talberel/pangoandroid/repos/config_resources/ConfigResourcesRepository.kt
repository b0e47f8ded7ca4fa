package com.talberel.pangoandroid.repos.config_resources

import com.talberel.pangoandroid.network.responses.GetStringsResponse
import java.util.concurrent.CompletableFuture

/** Where the display strings come from. */
interface ConfigResourcesRepository {
    /** The server's strings as held now, null before the first load. */
    fun getStrings(): GetStringsResponse?

    /** JSON text of the strings bundled with the app, used for keys the server has not sent. */
    fun getHardCodedStringsJson(): String?

    /** Reads the app's language's strings from the server and keeps them; the future ends when the read is over. */
    fun loadStrings(): CompletableFuture<Unit>
}
