/*
 * Shows one leaderboard as a list. onCreateView reads the type and game variant from the arguments
 * and calls loadData. loadData picks the board id from the SDK client and takes the leaders from
 * the host activity's cache or from LeaderboardClient. showLeaders gives the whole data to the
 * activity through topLeadersData, and gives the adapter only the rows after the first three. The
 * fragment needs a LeaderboardActivity host: mActivity is set in onAttach and cleared in onDetach,
 * and _binding is cleared in onDestroyView so that late callbacks find no view.
 */
package com.selrivio.sdk.client.leaderboard

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.databinding.LeaderBoardFragmentViewBinding
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.entity.LeaderBoardRow
import com.selrivio.sdk.entity.LeaderboardData
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.sdk.entity.SDKTheme

class LeaderboardFragment : Fragment() {

    private var _binding: LeaderBoardFragmentViewBinding? = null
    private var leaderboardAdapter: LeaderboardAdapter? = null
    /**
     * Reading this outside the onCreateView to onDestroyView window throws, which is why the async
     * callbacks go through _binding instead.
     */
    private val binding get() = _binding!!
    private var mActivity: LeaderboardActivity? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = LeaderBoardFragmentViewBinding.inflate(inflater, container, false)
        binding.pbLoading.visibility = View.VISIBLE
        val theme = SelriVioSDK.getInstance().clientCallback.sdkTheme()
        binding.pbLoading.indeterminateDrawable?.setColorFilter(
            resources.getColor(theme.secondaryTextColor),
            PorterDuff.Mode.SRC_IN
        )
        // Falls back to casting the current activity when onAttach did not record one. That cast
        // throws for any host other than LeaderboardActivity.
        val activity = mActivity ?: activity as LeaderboardActivity
        binding.rvLeaders.layoutManager = LinearLayoutManager(activity)
        binding.rvLeaders.setHasFixedSize(true)


        // Missing arguments default to 0 for both values. If valueOf returns null for the stored
        // int, the !! throws.
        val leaderboardType = LeaderboardType.valueOf(arguments?.getInt("leaderboard_type") ?: 0)!!
        val gameVariant = arguments?.getInt("game_variant") ?: 0

        loadData(activity, leaderboardType, gameVariant, theme)

        return binding.root
    }

    private fun loadData(
        activity: LeaderboardActivity,
        leaderboardType: LeaderboardType,
        gameVariant: Int,
        theme: SDKTheme
    ) {
        val cache = activity.cache
        // Weekly, monthly and ELO boards each have their own id for the variant. Every other type
        // uses the lifetime board.
        val leaderboardId = when (leaderboardType) {
            LeaderboardType.WEEKLY_LEADERBOARD -> SelriVioSDK.getInstance()
                .client.weeklyLeaderboardId(gameVariant)

            LeaderboardType.MONTHLY_LEADERBOARD -> SelriVioSDK.getInstance()
                .client.monthlyLeaderboardId(gameVariant)

            LeaderboardType.ELO_LEADERBOARD -> SelriVioSDK.getInstance()
                .client.eloLeaderboardId(gameVariant)

            else -> SelriVioSDK.getInstance().client.lifetimeLeaderboardId(gameVariant)
        }

        // Cached leaders are shown directly; otherwise they are fetched and cached
        val leaders = cache.getLeaders(leaderboardId)
        if (leaders != null) showLeaders(false, leaders, theme, leaderboardType)
        else LeaderboardClient.requestLeadersList(leaderboardType, leaderboardId, {
            cache.saveLeaders(leaderboardId, it)
            showLeaders(true, it, theme, leaderboardType)
        }, {
            // On failure the progress bar is hidden; the list stays empty.
            _binding?.pbLoading?.visibility = View.INVISIBLE
        })
    }

    private fun showLeaders(
        forceRefresh: Boolean,
        leadersData: LeaderboardData,
        theme: SDKTheme,
        leaderboardType: LeaderboardType
    ) {
        // A request can finish after the view has been destroyed; returning here keeps the code
        // from touching a binding that no longer exists.
        if (null == _binding) return
        binding.pbLoading.visibility = View.INVISIBLE
        // onDestroyView runs before onDetach, so while _binding is non-null mActivity is still
        // set, and this !! does not fail.
        mActivity!!.topLeadersData(leadersData)
        // The cached path reuses an existing adapter, while freshly fetched data always builds a
        // new one. For example, 10 leaders give the list 7 rows, and 3 or fewer leaders give an
        // empty list. userId()!! requires a signed-in user.
        if (forceRefresh || null == leaderboardAdapter) {
            leaderboardAdapter = LeaderboardAdapter(
                mActivity!!,
                SelriVioSDK.getInstance().userId()!!,
                theme,
                leaderboardType,
                leadersData.leaders.drop(3), { pId: LeaderBoardRow ->
                    mActivity!!.showPlayerProfile(
                        pId
                    )
                })
            binding.rvLeaders.adapter = leaderboardAdapter
        }
    }

    companion object {
        fun newInstance(): LeaderboardFragment {
            return LeaderboardFragment()
        }
    }

    /**
     * Records the host only when it is a LeaderboardActivity; any other host leaves mActivity
     * null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LeaderboardActivity) mActivity = context
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        mActivity = null
    }
}
