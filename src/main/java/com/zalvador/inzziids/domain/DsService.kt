/*
 * Contract for fetching a branch office's signage pages as DTOs.
 */
package com.zalvador.inzziids.domain

import com.zalvador.inzziids.data.remote.dto.DsPageDto

interface DsService {

    suspend fun getDsPages(branchOfficeId: String): List<DsPageDto>
}
