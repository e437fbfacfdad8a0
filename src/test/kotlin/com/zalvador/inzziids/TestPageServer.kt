/*
 * Test helper that starts a local page server in a separate Java process once per test JVM. It
 * gives tests a temporary folder in which write puts one JSON page list per office.
 */
package com.zalvador.inzziids

import java.io.File
import java.net.ServerSocket
import java.nio.file.Files

/**
 * Starts stubs/PageServer.java once for the test run, with page files the tests write, and points the
 * app's page client at it through ds.api.url.
 */
object TestPageServer {
    private val pages: File = Files.createTempDirectory("pages").toFile()

    init {
        // Takes a free port from the system and releases it for the server to bind.
        val port = ServerSocket(0).use { it.localPort }
        val java = ProcessHandle.current().info().command().get()
        val server = ProcessBuilder(java, "stubs/PageServer.java", "$port", pages.path).redirectErrorStream(true).start()
        Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
        // The server prints its one line once it listens.
        server.inputStream.bufferedReader().readLine()
        // The trailing slash makes the client's relative Pages/{id} resolve to
        // /DigitalSignage/Pages/{id}, the path the server serves.
        System.setProperty("ds.api.url", "http://127.0.0.1:$port/DigitalSignage/")
    }

    fun write(branchOfficeId: String, json: String) = File(pages, "$branchOfficeId.json").writeText(json)
}
