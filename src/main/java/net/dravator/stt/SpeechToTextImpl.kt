/*
 * Implements the speech-to-text service at /stt/SttService as a voice input dialog anchored to the
 * bottom of the screen. showTtsDialog builds a SecondVoiceBoard, wires its views and spinner
 * animation, and stores it in the RecognizeUtil singleton. It then attaches a word recognizer
 * provider before showing the dialog. pauseTtsDialog only hides the stored dialog and keeps it,
 * while releaseTtsDialog releases its recognizer and clears the reference. Both do nothing when no
 * dialog is stored.
 */
package net.dravator.stt

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.service.NuiAliService
import com.dravator.basic.common.service.SttService
import com.dravator.basic.common.service.TtsService
import com.dravator.basic.subscribe.holder.ClickHandler
import net.dravator.stt.ui.SecondVoiceBoard

@Route(path = "/stt/SttService")
class SpeechToTextImpl : SttService {
    override fun init(context: Context?) {
    }

    override fun pauseTtsDialog() {
        RecognizeUtil.getInstance().voiceDialog?.dismiss()
    }
    override fun releaseTtsDialog() {
        RecognizeUtil.getInstance().let {
            it.voiceDialog?.wordRecognizer?.release()
            it.voiceDialog = null
        }
    }
    /**
     * context must be an Activity, because it is cast for setActivity and any other context throws
     * ClassCastException. Each call creates a new dialog and releases and replaces the one held by
     * RecognizeUtil.
     */
    override fun showTtsDialog(context: Context, function: ((String) -> Unit)?) {
          RecognizeUtil.getInstance().let {
              val voiceDialog = SecondVoiceBoard(context, R.style.search_voice_dialog)
              voiceDialog.setPageId(0)
              voiceDialog.setChannelId(0)
              voiceDialog.setArticleId(0)
              voiceDialog.setArticleType(0)
              voiceDialog.setActivity(context as Activity)
              voiceDialog.initRecord(false)
              val window = voiceDialog.window
              window.setGravity(Gravity.BOTTOM)
              window.setWindowAnimations(R.style.dialog_anim) // 添加动画
              window.decorView.setPadding(0, 0, 0, 0)
              val lp = window.attributes
              lp.width = WindowManager.LayoutParams.MATCH_PARENT
              lp.height = WindowManager.LayoutParams.WRAP_CONTENT
              window.attributes = lp
              // The layout has to be set before the findViewById lookups below, which would
              // otherwise find no views.
              voiceDialog.setContentView(R.layout.layout_voice_board)
              //取消按钮布局
              voiceDialog.llSpeechCancleRoot = voiceDialog.findViewById(R.id.ll_speechCancleRoot)
              voiceDialog.rlVoiceInputRoot = voiceDialog.findViewById(R.id.rl_voiceInputRoot)
              voiceDialog.ivDismissVoiceBoard = voiceDialog.findViewById(R.id.iv_dismissVoiceBoard)
              voiceDialog.ivSpeechBtn = voiceDialog.findViewById(R.id.iv_speechBtn)
              voiceDialog.tvSpeechOperationHint = voiceDialog.findViewById(R.id.tv_speechOperationHint)
              voiceDialog.tvSpeechResult = voiceDialog.findViewById(R.id.tv_speechResult)
              voiceDialog.ivSpeechLoding = voiceDialog.findViewById(R.id.iv_speechLoding)
              voiceDialog.ivDismissVoiceBoard.setOnClickListener(ClickHandler(15, voiceDialog))

              // Spins the loading icon about its own centre, one turn per 500 ms, repeated 500
              // times.
              voiceDialog.rotateAnimation = RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
              voiceDialog.rotateAnimation.duration = 500
              voiceDialog.rotateAnimation.repeatMode = Animation.RESTART
              voiceDialog.rotateAnimation.repeatCount = 500
              voiceDialog.rotateAnimation.interpolator = LinearInterpolator()
              // The dialog itself handles touches on the speech button.
              voiceDialog.ivSpeechBtn.setOnTouchListener(voiceDialog)
              // The previous dialog's recognizer is released, then this dialog is stored before the
              // provider is attached, so the it.voiceDialog calls below act on this new dialog.
              releaseTtsDialog()
              it.voiceDialog = voiceDialog
              voiceDialog.setCallback(function)
              //初始化识别引擎
              val wordRecognizerProvider = if (BuildConfig.TTS_MODULE == 1) {
                  ARouter.getInstance().navigation(TtsService::class.java).wordRecognizerProvider
              } else {
                  ARouter.getInstance().navigation(NuiAliService::class.java).getWordRecognizerProvider(context)
              }
              //音频识别引擎初始化
              it.voiceDialog?.setWordRecognizerProvider(wordRecognizerProvider)
              // Recording is initialised again now that a provider has been set, and then the
              // dialog is shown.
              it.voiceDialog?.initRecord(false)
              it.voiceDialog?.show()
           }
    }

}
