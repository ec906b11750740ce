/*
 * Drives the selection counter in the action bar: the count view scales in when a count is set and
 * scales out on cancel. The animation listeners switch visibility, setting VISIBLE when showing
 * starts and GONE when hiding ends. Each animation starts only from the opposite state, so
 * repeated calls don't restart it. Taps on the counter are passed to an optional listener.
 */
package com.tallador.MFileManager.Components

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.tallador.MFileManager.R

class SelectCountViewController(val context: Context , val view: View){

    private val selectCountView: TextView
    private val selectCountViewVisibleAnim: Animation
    private val selectCountViewInVisibleAnim: Animation
    private lateinit var onClickListener: OnClickListener

    /**
     * Select_ALL is passed as the count to show the "all" label instead of a number.
     */
    companion object{
        //全选
        const val Select_ALL = -1
    }

    fun setOnClickListener(listener: OnClickListener){

        this.onClickListener = listener
    }

    private fun setCountText(countText: String){
        selectCountView.text = countText
    }

    init {
        selectCountView = view.findViewById(R.id.ActionBar_CountView_ID)
        selectCountViewVisibleAnim = AnimationUtils.loadAnimation(context , R.anim.view_scale_visible_anim)
        selectCountViewInVisibleAnim = AnimationUtils.loadAnimation(context , R.anim.view_scale_invisible_anim)
        selectCountViewVisibleAnim.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation?) {
                selectCountView.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        selectCountViewInVisibleAnim.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                selectCountView.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        // Starts hidden: if the layout has the counter visible, the scale-out runs once and leaves
        // it GONE.
        setSelectCountViewInVisibleAnim()
        selectCountView.setOnClickListener {
            // With no listener set, taps on the counter are ignored.
            if(::onClickListener.isInitialized){
                onClickListener.onClick()
            }
        }
    }

    fun setSelectCount(selectCount: Int){
        // For example, -1 shows the All_name string and 5 shows "5"; either way the counter is
        // animated in if it was hidden.
        if(selectCount == Select_ALL){
            this.setCountText(context.getString(R.string.All_name))
        }else{
            this.setCountText(selectCount.toString())
        }
        setSelectCountViewVisibleAnim()
    }

    fun setCancelSelect(){
        // The text is reset to 0 before the scale-out, whether or not the view is currently shown.
        setCountText("0")
        setSelectCountViewInVisibleAnim()
    }

    private fun setSelectCountViewVisibleAnim(){
        // Only a GONE counter is animated in, so a counter already showing just updates its text.
        if(selectCountView.visibility == View.GONE){
            selectCountView.animation = selectCountViewVisibleAnim
            selectCountViewVisibleAnim.start()
        }
    }

    private fun setSelectCountViewInVisibleAnim(){
        // INVISIBLE counts as shown here too, so it is also scaled out and ends GONE.
        if(selectCountView.visibility == View.VISIBLE || selectCountView.visibility == View.INVISIBLE){
            selectCountView.animation = selectCountViewInVisibleAnim
            selectCountViewInVisibleAnim.start()
        }
    }

    interface OnClickListener{
        fun onClick()
    }

}
