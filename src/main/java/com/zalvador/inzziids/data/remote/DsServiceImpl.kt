/*
 * Fetches a branch office's page list over HTTP with the injected Ktor client, and turns every
 * failure except cancellation into an empty list.
 */
package com.zalvador.inzziids.data.remote

import android.util.Log
import com.zalvador.inzziids.data.remote.dto.DsPageDto
import com.zalvador.inzziids.domain.DsService
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlinx.coroutines.CancellationException

class DsServiceImpl(
    private val httpClient: HttpClient,
) : DsService {
    /**
     * Resolved under the client's default URL. A failed request (an unknown id answered with 404, or
     * no server) gives no pages.
     */
    override suspend fun getDsPages(branchOfficeId: String): List<DsPageDto> {
        return try {
            httpClient.get("Pages/$branchOfficeId").body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("devuser DsServiceImpl:", "Pages of $branchOfficeId not loaded", e)
            // Callers can't tell a failed request from an office that has no pages.
            emptyList()
        }
    }
}
