/*
 * Dispatches online-game popup and chat actions on kind: 0 reopens the chat panel, 1 sends a
 * draw-declined chat message, 2 only hides the popup, 3 and any unmatched kind hide the popup,
 * track a click and pass a menu action code, and 4 saves the game.
 */
package unnamed

import com.selrivio.checkers.model.Callback
import com.selrivio.checkers.view.activity.OnlineGamePlayActivity

class OnlineGameCallback(val activity:OnlineGamePlayActivity,val kind:Int):Callback{
    override fun call(vararg args:Any?){
        when(kind){
            0->{
                // An existing panel is closed and the field cleared before a fresh panel is
                // opened.
                if(activity.chatPanelView!=null){
                    // With no manager present, the panel reference is still dropped.
                    activity.gamePlayManager?.closeChat(activity.binding.chatContainer,false) {}
                    activity.chatPanelView=null
                }
                OnlineGamePlayActivity.openChatPanel(activity)
            }
            1->{
                activity.hidePopup()
                activity.gamePlayManager?.sendChatMessage("Declined Draw  Request!!")
                activity.trackEvent("DrawDeclineYou","Draw","DrawDeclineYou","DrawDeclineYou")
            }
            2->{
                activity.hidePopup()
            }
            3->{
                activity.hidePopup()
                activity.trackEvent("OnlineGameNewGameClicked")
                activity.handleMenuAction(8)
            }
            4->activity.saveGame(activity.pendingAdRequest,"OnlineGameSaveClicked")
            else->{
                activity.hidePopup()
                activity.trackEvent("OnlineGameCloseClicked")
                activity.handleMenuAction(2)
            }
        }
    }
}
