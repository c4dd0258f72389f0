/*
 * Runs the star community home screen: it draws a downscaled background, starts the star
 * animations, and sends clicks to the user page, the add-star dialog, the resonance page or a
 * random-star fetch. The fetch path always goes showLoadingAndFetchStar, then a 1000 ms delay,
 * then fetchStar, which closes the shared loading dialog on every branch. Bounce animators are
 * collected in one list so onDestroy can cancel them. Each onResume, a logged-in user's
 * new-comment check shows or hides the red indicator.
 */
package com.solnevik.mooda.activities

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ToastUtils
import com.opensource.svgaplayer.SVGAImageView
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.star.StarUserActivity
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.event.UpdateDailyTaskEvent
import com.solnevik.mooda.dialogs.AddStarDialog
import com.solnevik.mooda.utils.SoundHelper
import com.solnevik.mooda.widget.HanTextView

import de.hdodenhof.circleimageview.CircleImageView

import me.simple.ktx.click
import me.simple.ktx.gone
import me.simple.ktx.visible

import app.ads.currentUserOpenId
import app.config.AppConfig
import app.dialog.SvgaDialog
import app.main.core.guide.builder.GuideBuilder
import app.handler.StarMainExceptionHandler
import app.repo.DiaryRepo
import app.ads.UserSession
import com.jaeger.library.StatusBarUtil

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.solnevik.mooda.utils.TrackHelper

class StarMainActivity : BaseActivity() {
    /**
     * Built on first use and reused for every fetch; showLoadingAndFetchStar opens it and only
     * dismissLoading closes it.
     */
    val mSVGLoadingDialog: SvgaDialog by lazy {
        SvgaDialog(this@StarMainActivity)
    }

    /**
     * Keeps every infinite animator started by startBounceAnimation, because repeating animators
     * never end on their own and must be cancelled when the screen goes away.
     */
    private val bounceAnimators = mutableListOf<ObjectAnimator>()

    /**
     * Cancels and clears the list before super.onDestroy, so no repeating animator stays
     * referenced or keeps moving the views of a destroyed screen.
     */
    override fun onDestroy() {
        bounceAnimators.forEach { it.cancel() }
        bounceAnimators.clear()
        super.onDestroy()
    }

    override val layoutId: Int
        get() = R.layout.activity_star_main

    /**
     * Stores the SoundPool load ids in SoundHelper's shared soundIds map under fixed keys; each
     * initialisation loads again and overwrites the ids for those keys.
     */
    override fun initData() {
        SoundHelper.apply {
            soundIds["sound_star_btn"] = mSoundPool.load(App.instance!!, R.raw.sound_star_btn, 1)
            soundIds["sound_star_like"] = mSoundPool.load(App.instance!!, R.raw.sound_star_like, 1)
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).click {
            finish()
        }
        findViewById<ImageView>(R.id.ivStarUser).click {
            StarUserActivity.start(this@StarMainActivity)
            TrackHelper.onEvent("Community.my.c")
        }
        // btnOpenStar and ivStarMain both lead to the same loading-then-fetch path; only the
        // button also tracks an event and plays the button sound.
        findViewById<ImageView>(R.id.btnOpenStar).click {
            TrackHelper.onEvent("Community.forward.C")
            SoundHelper.playStarButtonSound()
            showLoadingAndFetchStar()
        }
        findViewById<SVGAImageView>(R.id.ivAddStar).click {
            SoundHelper.playStarButtonSound()
            showAddStarDialog()
        }
        findViewById<SVGAImageView>(R.id.ivStarMain).click {
           showLoadingAndFetchStar()
        }
        findViewById<SVGAImageView>(R.id.ivStar2).click {
            startActivity(Intent(this, ResonanceStarActivity::class.java))
            TrackHelper.onEvent("Community.chord.C")
        }
    }

    override fun initView() {
        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setLightMode(this)
        val rootView = findViewById<ConstraintLayout>(R.id.rootView)

        val resources = resources
        // With inSampleSize 2 the decoder keeps every second pixel in each direction, so an image
        // that would decode at 1080x2400 comes out at 540x1200, a quarter of the memory.
        val options = BitmapFactory.Options().apply {
            inSampleSize = 2 // 缩小比例
        }
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.bg_star_main, options)
        // 设置缩放后的背景图
        rootView.background = BitmapDrawable(resources, bitmap)

        // ivStar2 starts 300 ms after ivStar1, so the two stars bounce out of step.
        startBounceAnimation(findViewById<ImageView>(R.id.ivStar1))
        findViewById<ImageView>(R.id.ivStar1).postDelayed({
            startBounceAnimation(findViewById<SVGAImageView>(R.id.ivStar2))
        }, 300)
        val t1 = findViewById<HanTextView>(R.id.textView1)
        // The intro runs in a chain: textView1 fades in over 1200 ms, and when it ends textView2
        // fades in over another 1200 ms while ivStarMain starts its SVGA animation and slides in,
        // about 1.2 s after this call.
        ObjectAnimator.ofFloat(t1, View.ALPHA, 0f, 1f).apply {
            duration = 1200L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    //animate tag2
                    val t2 = findViewById<HanTextView>(R.id.textView2)
                    ObjectAnimator.ofFloat(t2, View.ALPHA, 0f, 1f).apply {
                        duration = 1200L
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationCancel(animation: Animator) {

                            }

                            override fun onAnimationEnd(animation: Animator) {
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                            }

                            override fun onAnimationStart(animation: Animator) {
                                t2.visible()
                            }

                        })
                    }.start()

                    findViewById<SVGAImageView>(R.id.ivStarMain).startAnimation()
                    slideInStarMain()
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                // The text is made visible only when its fade starts, so it appears at alpha 0 and
                // never flashes at full opacity first.
                override fun onAnimationStart(animation: Animator) {
                    t1.visible()
                }

            })
        }.start()

        // The guide appears only while this preference is false; the flag is written only in the
        // callback that showGuide passes to setDefaultView.
        if (!AppConfig.spConfig.getBoolean("is_guide_star_main", false)) {
            findViewById<SVGAImageView>(R.id.ivStar2).postDelayed({
                showGuide()
            }, 100)
        }
    }

    private fun showLoadingAndFetchStar() {
        mSVGLoadingDialog.show()
        mSVGLoadingDialog.playSvga("loading_star.svga")
        // fetchStar runs 1000 ms after the loading dialog opens, so the loading animation always
        // plays for at least a second; the dialog is closed only inside fetchStar.
        Handler().postDelayed({ fetchStar() }, 1000)
    }

    private fun showAddStarDialog() {
        TrackHelper.onEvent("Community.create.C")
        // The click callbacks are assigned right after show() in the same main-thread call, before
        // any click on the dialog can be handled.
        val dialog = AddStarDialog(this)
        dialog.show()
        // When logged in, looks up today's diary for the user id; if there is none, a toast
        // appears and the dialog stays open, otherwise the dialog closes and the entry's LocalId
        // goes to AddStarActivity. When logged out the click does nothing.
        dialog.onDiaryToStarClick = {
            if (!App.instance!!.isLoggedOut) {
                val user = App.instance!!.user!!
                val openId = user.id
                val entity = DiaryRepo.getToday(openId)
                if (entity == null) {
                    ToastUtils.showShort("今天还没有写日记呢")
                } else {
                    dialog.dismiss()
                    AddStarActivity.start(this@StarMainActivity, entity.LocalId)
                }
            }
        }
        // Passes null to AddStarActivity, so the new star starts without a diary entry.
        dialog.onNewStarClick = {
            dialog.dismiss()
            AddStarActivity.start(this@StarMainActivity, null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks for new guardian comments since the three stored timestamps, on the IO dispatcher,
        // and shows the red indicator when haveNew() is true or hides it when false; a failed
        // response leaves the indicator as it was.
        fun updateTip() {
            val openId = UserSession.getOpenIdOrNull()!!
            (this@StarMainActivity).launch(StarMainExceptionHandler(CoroutineExceptionHandler, this@StarMainActivity)) {
                val resp = withContext(Dispatchers.IO) {
                    App.mainApi.getMyGuardianNewComments(
                        openId,
                        AppConfig.lastCommentTime,
                        AppConfig.lastSecretTime,
                        AppConfig.lastMessageTime
                    )
                }
                if (resp.isFailure) {
                    return@launch
                }
                val hasNew = resp.data!!.haveNew()
                if (hasNew) {
                    findViewById<CircleImageView>(R.id.ivRedIndicator).visible()
                } else {
                    findViewById<CircleImageView>(R.id.ivRedIndicator).gone()
                }
            }
        }
        if (!App.instance!!.isLoggedOut) {
            updateTip()
        }
    }

    /**
     * When logged out it only closes the loading dialog. Otherwise it requests a random secret on
     * the IO dispatcher with the current open id, or an empty string when there is none. On
     * failure it shows the response message; on success it posts UpdateDailyTaskEvent and opens
     * StarActivity with the data under "extra_data".
     */
    private fun fetchStar() {
        if (!App.instance!!.isLoggedOut) {
            // load star info
            val openId = currentUserOpenId.orEmpty()
            (this@StarMainActivity).launch(StarMainExceptionHandler(CoroutineExceptionHandler, this@StarMainActivity)) {
                val starResp = withContext(Dispatchers.IO) { App.mainApi.getRandomSecret(openId, null) }
                // Closing comes before the result check, so the dialog closes on both success and
                // failure.
                dismissLoading()

                if (starResp.isFailure) {
                    ToastUtils.showShort(starResp.msg)
                    return@launch
                }
                UpdateDailyTaskEvent().postEvent()

                val starBean = starResp.data!!
                val activity = this@StarMainActivity
                val intent = Intent(activity, StarActivity::class.java).apply {
                    putExtra("extra_data", starBean)
                }
                activity.startActivity(intent)
            }

        } else {
            dismissLoading()
        }
    }


    /**
     * The one place where the loading dialog is closed; fetchStar calls it on both branches.
     */
    fun dismissLoading() {
        mSVGLoadingDialog.dismiss()
    }



    /**
     * Each call adds a new animator to bounceAnimators, so calling it twice for one view runs two
     * animators on the same translationY.
     */
    fun startBounceAnimation(view: View) {
        // Each cycle moves the view 20 px down and back over 3000 ms, and it repeats until the
        // screen is destroyed.
        val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, 20f, 0f)
        animator.duration = 3000
        animator.repeatCount = ObjectAnimator.INFINITE
        bounceAnimators.add(animator)
        animator.start()
    }

    /**
     * Moves ivStarMain from one full root width to the left back to its place over 1000 ms. The
     * width is read when this runs, after the first 1200 ms fade; a width of 0 would give no
     * visible slide.
     */
    private fun slideInStarMain() {
        val starMain = findViewById<SVGAImageView>(R.id.ivStarMain)
        val rootDistance = findViewById<ConstraintLayout>(R.id.rootView).width.toFloat()  // 滑动的距离，可据需调整
        val animator = ObjectAnimator.ofFloat(starMain, View.TRANSLATION_X, -rootDistance, 0f).apply {
            duration = 1000  // 动画时长
            start()
        }
    }


    /**
     * Highlights ivStar2 with the guide drawable. Its callback saves the shown flag and then
     * clicks ivStar2, which goes through the listener from initListener and opens
     * ResonanceStarActivity.
     */
    private fun showGuide(){
        GuideBuilder.create(this).apply {
            tipViewId = R.layout.guide_star_main
            mode = 1
            setDefaultView(findViewById<SVGAImageView>(R.id.ivStar2), R.drawable.ic_guide_star, {
                AppConfig.spConfig.put("is_guide_star_main", true)
                findViewById<SVGAImageView>(R.id.ivStar2).performClick()
            })
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, StarMainActivity::class.java))
        }
    }
}
