/*
 * Replaces the process-wide uncaught exception handler and logs RxJava 2 and 3 errors that would
 * otherwise go unhandled. install must run first, because it records the previous handler and the
 * application context that uncaughtException later reads. On a crash the handler either delegates
 * to the previous handler or, when the report dialog is enabled, builds a text report with app,
 * device, memory and thread details plus the stack trace. It then writes that report to local
 * files, starts CrashReportActivity with the report and saved paths, waits briefly and kills the
 * process.
 */
package com.dravator.basic.core.crash

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Build
import android.util.Log
import com.dravator.basic.common.utils.Logger
import com.dravator.basic.core.Core2Application
import com.dravator.basic.dao.ConfigFlags
import com.dravator.basic.dao.ConfigSwitches
import io.reactivex.plugins.RxJavaPlugins
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.system.exitProcess

object CrashHandler : Thread.UncaughtExceptionHandler {

    /**
     * Handler found at install time; nested crashes and the disabled-dialog path hand off to it,
     * and when it is null they simply return.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    private var appContext: Context? = null

    // 防止嵌套崩溃导致死循环
    private var crashing = false

    @JvmStatic
    fun install(application: Core2Application) {
        appContext = application.applicationContext ?: application

        // ==========================================
        // 1. 安装全局 Java/Kotlin 崩溃拦截 (包含我们统一的弹窗逻辑)
        // ==========================================
        if (Thread.getDefaultUncaughtExceptionHandler() !is CrashHandler) {
            // The !is CrashHandler check makes repeated installs harmless and keeps this object
            // from being saved as its own delegate, which would recurse.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(this)
        }

        // ==========================================
        // 2. 拦截 RxJava2 & RxJava3 中未处理的异常
        // ==========================================
        try {
            // RxJava2
            RxJavaPlugins.setErrorHandler { error ->
                Log.e("RxJavaCrash", "捕获到 RxJava2 隐藏异常: ${error.message}", error)
            }
        } catch (t: Throwable) { t.printStackTrace() }

        // Each setter sits in its own try, so a failure in one, such as a class that cannot load,
        // does not skip the other; the handlers only log, so these errors no longer reach the
        // thread handler.
        try {
            // RxJava3
            io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler { error ->
                Log.e("RxJavaCrash", "捕获到 RxJava3 隐藏异常: ${error.message}", error)
            }
        } catch (t: Throwable) { t.printStackTrace() }
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // A second exception thrown while this report is being built goes straight to the previous
        // handler instead of starting another report.
        if (crashing) {
            defaultHandler?.uncaughtException(thread, throwable)
            return
        }
        crashing = true

        // Debug 包默认展示崩溃报告页，其余情况由配置项决定
        val isDebugBuild = runCatching {
            (appContext!!.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        }.getOrDefault(false)

        // Requires a context. Debug builds always qualify; other builds qualify only when the
        // switch exists and is enabled. A null appContext makes the !! above throw, and
        // runCatching turns that into false.
        val enableCrashDialog = appContext != null && (isDebugBuild || runCatching {
            if (ConfigSwitches.contains("enableCrashReportDialog")) ConfigFlags.isEnabled("enableCrashReportDialog") else false
        }.getOrDefault(false))

        if (!enableCrashDialog) {
            // 关闭弹窗时，直接走默认处理
            crashing = false
            // crashing is reset before delegating, so a later crash is evaluated from the start
            // again.
            defaultHandler?.uncaughtException(thread, throwable)
            return
        }

        // 堆栈文本
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        throwable.printStackTrace(pw)
        pw.flush()

        val timeStamp =
            SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS",
                Locale.getDefault()
            ).format(Date())

        val context = appContext

        // ==========================================
        // --- 应用包信息 PackageInfo ---
        // ==========================================
        val pInfo: PackageInfo? = context?.let {
            // A failed lookup leaves pInfo null, and the report then shows the unknown placeholder
            // and code 0.
            runCatching {
                it.packageManager.getPackageInfo(it.packageName, 0)
            }.getOrNull()
        }

        // ==========================================
        // --- 屏幕分辨率 ---
        // ==========================================
        val screenInfo = context?.resources?.displayMetrics?.let {
            "${it.widthPixels}x${it.heightPixels} (Density: ${it.density}, Dpi: ${it.densityDpi})"
        } ?: "未知"
        // ==========================================
        // --- 内存 Memory ---
        // ==========================================
        val memInfo = ActivityManager.MemoryInfo()
        // When no ActivityManager is returned, memInfo keeps its default zeros, so the report
        // shows 0MB.
        val activityManager =
            context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        activityManager?.getMemoryInfo(memInfo)

        // 将可用内存和总内存由字节 (Bytes) 换算为 MB
        val availableRam = memInfo.availMem / 1024 / 1024
        // Integer division truncates: 3221225472 bytes / 1024 / 1024 gives 3072 MB.
        val totalRam = memInfo.totalMem / 1024 / 1024
        val isLowMem = memInfo.lowMemory
        val memoryInfo = "可用: ${availableRam}MB / 总共: ${totalRam}MB / 低内存状态: $isLowMem"
        // ==========================================
        // --- 构建极其详尽的异常报告 ---
        // ==========================================
        val crashInfo = """
            =================== 崩溃时间 ===================
            时间: $timeStamp
            包名: ${context?.packageName ?: "未知"}
            版本: ${pInfo?.versionName ?: "未知"} (Code: ${if (pInfo != null) pInfo.versionCode else 0})
            
            =================== 设备信息 ===================
            厂商/型号: ${Build.MANUFACTURER} ${Build.MODEL} (${Build.BRAND})
            系统版本: Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})
            CPU 架构 (ABIs): ${Build.SUPPORTED_ABIS?.joinToString(", ") ?: "未知"}
            屏幕分辨率: $screenInfo
            硬件主板: ${Build.BOARD} / ${Build.HARDWARE}
            内存状况: $memoryInfo
            
            =================== 崩溃线程 ===================
            线程: ${thread.name} (ID: ${thread.id}, 优先级: ${thread.priority})
            
            =================== 异常调用栈 ===================
            $sw
        """.trimIndent()

        // 先打印到 Logcat，保证IDE还能追踪
        try {
            // The report above is built with trimIndent, which strips the shared leading
            // indentation; a logging error is swallowed so that file writing still runs.
            Logger.e("CrashHandler", crashInfo)
        } catch (ignored: Throwable) {
        }

        // ==========================================
        // --- 将日志写入本地文件 ---
        // ==========================================
        val fileName = "crash_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())}.txt"
        // Collects only the paths shown to the user; the timestamped history file is never listed.
        val savedPaths = mutableListOf<String>()

        if (context != null) {
            runCatching {
                // Falls back to internal storage when getExternalFilesDir returns null.
                val logDir = context.getExternalFilesDir("crash")
                    ?: File(context.filesDir, "crash")

                if (!logDir.exists()) {
                    logDir.mkdirs()
                }

                // 时间戳文件
                val historyFile = File(logDir, fileName)
                // File names have one-second resolution, so two crashes in the same second share a
                // history file.
                historyFile.writeText(crashInfo)

                // 固定日志文件
                val latestFile = File(logDir, "latest_crash.txt")
                latestFile.writeText(crashInfo)

                // Inside runCatching, any failed step silently abandons the rest, so this path is
                // added only after both writes succeed.
                savedPaths.add(latestFile.absolutePath)
            }
        }

        // ==========================================
        // --- 兜底：尝试覆盖写入到公开 Download 目录 ---
        // ==========================================
        runCatching {
            // Written only when the public Download directory exists and is writable; each crash
            // overwrites the previous file there.
            val publicDir = File("/sdcard/Download")
            if (publicDir.exists() && publicDir.canWrite()) {
                val publicFile = File(publicDir, "app_crash_log.txt")
                publicFile.writeText(crashInfo)
                savedPaths.add(publicFile.absolutePath)
            }
        }

        val savePathMsg = if (savedPaths.isNotEmpty()) {
            savedPaths.joinToString("\n")
        } else {
            "保存至本地失败，请直接查看上方屏幕日志"
        }

        // ==========================================
        // --- 启动崩溃报告页 ---
        // ==========================================
        if (context != null) {
            runCatching {
                val intent = Intent(context, CrashReportActivity::class.java).apply {
                    putExtra(CrashReportActivity.EXTRA_CRASH_INFO, crashInfo)
                    putExtra(CrashReportActivity.EXTRA_LOG_FILE_PATH, savePathMsg)
                    // NEW_TASK is required to start an activity from a non-activity context;
                    // CLEAR_TASK clears the task the report page is started into.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                // A start failure is swallowed; the process is killed below regardless.
                context.startActivity(intent)
            }
        }

        // ==========================================
        // --- 挂起当前已崩溃的进程，等待报告页启动 ---
        // ==========================================
        try {
            // 暂停 1.5 秒，等待崩溃报告页启动
            Thread.sleep(1500)
        } catch (ignored: Exception) {
        }

        // 杀死当前崩溃的进程
        android.os.Process.killProcess(android.os.Process.myPid())
        // The 1.5 second sleep gives the report page time to launch first; exitProcess runs only
        // if killProcess returns.
        exitProcess(10)
    }
}
