/*
 * Each run is a background task that measures download, then upload, through measure and hands
 * each speed to the UI thread for the gauge. The result panel's megabit figure and its grade come
 * from the download speed alone. An IOException from either step ends the run with the failure
 * text and the retry button, and any speed already shown stays on screen.
 */
package com.milavia.app.wifi.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.milavia.app.common.ThreadUtils
import com.milavia.app.wifi.base.BaseActivity
import com.milavia.app.wifi.databinding.SpeedTestBinding
import com.wifi.bjyg.fengniao.R
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Measures download and upload speed over HTTP against the speed-test server named by the system
 * property "wifi.speedtest.base_url", shows them on the gauge and then as a result with a grade.
 */
class SpeedTestActivity : BaseActivity() {

    private lateinit var binding: SpeedTestBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SpeedTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.testAgain.setOnClickListener { startTest() }
        startTest()
    }

    /**
     * The retry button is hidden before the worker starts, so a new run can start only after this
     * one has finished or failed, and runs don't overlap.
     */
    private fun startTest() {
        binding.resultShowCl.visibility = View.GONE
        binding.testAgain.visibility = View.GONE
        binding.speedTipsText.setText(R.string.speed_testing)
        ThreadUtils.execute {
            try {
                val download = measure(false)
                runOnUiThread { showSpeed(binding.downloadSpeedNumber, download) }
                val upload = measure(true)
                runOnUiThread {
                    showSpeed(binding.uploadSpeedNumber, upload)
                    binding.speedTipsText.setText(R.string.speed_done)
                    // MB per second times 8 gives megabits per second: 4.0 MB/s shows "32M".
                    binding.resultNumber.text = "${(download * 8).roundToInt()}M"
                    binding.resultView.setSpeedGrade(grade(download))
                    binding.resultShowCl.visibility = View.VISIBLE
                    binding.testAgain.visibility = View.VISIBLE
                }
            } catch (e: IOException) {
                runOnUiThread {
                    binding.speedTipsText.setText(R.string.speed_failed)
                    binding.testAgain.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun showSpeed(view: TextView, speed: Float) {
        // Locale.US keeps a dot as the decimal mark, so the gauge gets text like "3.25" on every
        // device.
        view.text = String.format(Locale.US, "%.2fMB/s", speed)
        binding.speedView.setSpeed(String.format(Locale.US, "%.2f", speed))
    }

    /**
     * Downloads TEST_BYTES, or uploads them and reads back how many the server received; returns
     * MB per second.
     */
    private fun measure(upload: Boolean): Float {
        // base must end with a slash so that "upload" or "download?bytes=..." joins onto it as a
        // path.
        val base = System.getProperty("wifi.speedtest.base_url", "http://speedtest.example/")
        val conn = URL(base + if (upload) "upload" else "download?bytes=$TEST_BYTES")
            .openConnection() as HttpURLConnection
        conn.connectTimeout = 5000
        conn.readTimeout = 10000
        // The clock starts before the connection is made, so the elapsed time includes connecting
        // and waiting for the reply as well as the transfer.
        val start = System.nanoTime()
        var bytes = 0L
        try {
            if (upload) {
                conn.doOutput = true
                conn.setFixedLengthStreamingMode(TEST_BYTES)
                conn.outputStream.use { it.write(ByteArray(TEST_BYTES)) }
                // The upload's byte count is the number the server sends back as plain-text
                // digits, not the number of bytes written.
                bytes = conn.inputStream.bufferedReader().use { it.readText().trim().toLong() }
            } else {
                conn.inputStream.use {
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = it.read(buffer)
                        if (n < 0) break
                        bytes += n
                    }
                }
            }
        } finally {
            conn.disconnect()
        }
        // The elapsed time is at least 1 ns, so the division is never by zero. Example: 2,097,152
        // bytes in 0.5 s give 4,194,304 B/s, which is 4.0 MB/s.
        val seconds = (System.nanoTime() - start).coerceAtLeast(1) / 1e9
        return (bytes / seconds / 1024 / 1024).toFloat()
    }

    /**
     * Each upper bound is exclusive: exactly 0.5 MB/s grades as grade_medium, and 4.0 MB/s as
     * grade_super_high.
     */
    private fun grade(speed: Float): String = when {
        speed < 0.1f -> "grade_super_low"
        speed < 0.5f -> "grade_low"
        speed < 1f -> "grade_medium"
        speed < 2f -> "grade_high"
        speed < 5f -> "grade_super_high"
        else -> "grade_ultra_high"
    }

    companion object {
        private const val TEST_BYTES = 2 * 1024 * 1024

        fun start(context: Context) {
            context.startActivity(Intent(context, SpeedTestActivity::class.java))
        }
    }
}
