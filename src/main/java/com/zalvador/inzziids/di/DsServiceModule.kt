/*
 * Builds the one HttpClient used for the signage API and wraps it in DsServiceImpl as the
 * DsService implementation. Every request from this client gets a base URL, a JSON Content-Type
 * header and full logging. Bodies are serialized and parsed with kotlinx JSON.
 */
package com.zalvador.inzziids.di

import com.zalvador.inzziids.data.remote.DsServiceImpl
import com.zalvador.inzziids.domain.DsService

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json

import javax.inject.Singleton

import kotlinx.serialization.json.Json

@InstallIn(SingletonComponent::class)
@Module
object DsServiceModule {
    @Provides
    @Singleton
    fun provideHttpClient(): HttpClient {
        return HttpClient(Android) {
            install(Logging) {
                // ALL logs the headers and bodies of every request and response.
                level = LogLevel.ALL
            }
            install(DefaultRequest) {
                // The ds.api.url system property overrides the default base URL. Relative request
                // paths resolve against it, so the trailing slash keeps the last path segment.
                url(System.getProperty("ds.api.url", "https://api.signage-host.example/DigitalSignage/"))
                header(HttpHeaders.ContentType, ContentType.Application.Json)
            }
            install(ContentNegotiation) {
                // The default Json settings fail decoding when a response holds keys the DTOs
                // lack.
                json(Json)
            }
        }
    }

    @Provides
    @Singleton
    fun provideDsService(
        httpClient: HttpClient
    ): DsService {
        return DsServiceImpl(
            httpClient = httpClient,
        )
    }
}
