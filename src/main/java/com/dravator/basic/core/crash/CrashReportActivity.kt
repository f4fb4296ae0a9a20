/*
 * Shows a crash report whose layout is built entirely in code: a title, the saved log paths, copy
 * and exit buttons, and a scrollable, selectable view of the full report. Both texts come from the
 * intent extras that CrashHandler sets. Back and exit both end the process.
 */
package com.dravator.basic.core.crash

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Process
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import kotlin.system.exitProcess

class CrashReportActivity : Activity() {
    /**
     * Extra keys shared with CrashHandler, which fills both when it starts this activity.
     */
    companion object {
        const val EXTRA_CRASH_INFO = "EXTRA_CRASH_INFO"
        const val EXTRA_LOG_FILE_PATH = "EXTRA_LOG_FILE_PATH"
    }

    /**
     * super finishes the activity first; the process is then killed rather than returning to any
     * earlier screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Process.killProcess(Process.myPid())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras fall back to placeholder text, so the page always has something to
        // render.
        val crashInfo = intent.getStringExtra(EXTRA_CRASH_INFO) ?: "未获取到崩溃堆栈信息"
        val logFilePath = intent.getStringExtra(EXTRA_LOG_FILE_PATH) ?: "未知路径"

        //  根布局
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#121212"))
            // setPadding and the margins below take raw pixels, not dp, so spacing looks smaller
            // on denser screens.
            setPadding(40, 40, 40, 40)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // 标题
        val title = TextView(this).apply {
            text = "🚨 应用启动异常崩溃报告 (Crash Report)"
            setTextColor(Color.parseColor("#FF5252"))
            textSize = 20f
            typeface = Typeface.DEFAULT_BOLD
            setPadding(0, 0, 0, 16)
        }
        layout.addView(title)

        // 保存路径提示框
        val pathInfo = TextView(this).apply {
            text = "📁 日志已保存至：$logFilePath"
            setTextColor(Color.parseColor("#4CAF50"))
            textSize = 13f
            setPadding(0, 0, 0, 20)
        }
        layout.addView(pathInfo)

        // 横向按钮容器
        val btnLayout = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.START
            setPadding(0, 0, 0, 20)
        }

        // 复制按钮
        val btnCopy = Button(this).apply {
            text = "📋 复制全部日志"
            setBackgroundColor(Color.parseColor("#2196F3"))
            setTextColor(Color.WHITE)
            // Copies the whole report as plain text; if no clipboard service is returned nothing
            // is copied, but the success toast still shows.
            setOnClickListener {
                val clipboard =
                    getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager
                clipboard?.setPrimaryClip(
                    ClipData.newPlainText(
                        "CrashInfo",
                        crashInfo
                    )
                )
                Toast.makeText(this@CrashReportActivity, "日志已成功复制到剪贴板", Toast.LENGTH_SHORT)
                    .show()
            }
        }
        btnLayout.addView(btnCopy)

        // 退出按钮
        val btnExit = Button(this).apply {
            text = "❌ 退出应用"
            setBackgroundColor(Color.parseColor("#757575"))
            setTextColor(Color.WHITE)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                leftMargin = 30
            }
            setOnClickListener {
                // exitProcess is a backstop in case killProcess returns without ending the
                // process.
                Process.killProcess(Process.myPid())
                exitProcess(10)
            }
        }
        btnLayout.addView(btnExit)
        layout.addView(btnLayout)

        // 滚动视图
        val scrollView = ScrollView(this).apply {
            // Zero height with weight 1 makes the scroll view take whatever vertical space the
            // title, path and buttons leave.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                1f
            )
            setBackgroundColor(Color.parseColor("#1E1E1E"))
            setPadding(24, 24, 24, 24)
        }

        // 堆栈文字
        val contentText = TextView(this).apply {
            text = crashInfo
            setTextColor(Color.parseColor("#E0E0E0"))
            textSize = 14f
            typeface = Typeface.MONOSPACE
            // Selectable text lets users copy part of the report in place.
            setTextIsSelectable(true)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        scrollView.addView(contentText)
        layout.addView(scrollView)

        setContentView(layout)
    }
}
