package com.jaltavo.perpetualcalendar.fragment

import com.jaltavo.perpetualcalendar.BaseFragment

/**
 * Base of HomeUI's pages that show the coin counter. The view of each such page holds a
 * customview.RightTopCoinLayout with the id right_top_coin_layout, which HomeUI.loadCoinBalance
 * fills with the balance.
 */
abstract class CoinHomeFragment : BaseFragment()
