/*
 * Loads the country list and passes it to the activity with the user's country ISO code; the
 * country layout is shown whether or not loading works. A null result becomes an empty list. Any
 * throwable falls back to the countries in the app settings, or to an empty list if those are
 * null.
 */
package profile.edit.handlers

import android.view.View
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import databinding.EditDataBinding

suspend fun initCountryUiCoroutine(activity: EditDataActivity,binding: EditDataBinding){
    try{

        val data = activity.viewModel.fetchCountries()

        binding.countryLayout.visibility = View.VISIBLE

        if (data == null){
            activity.setupCountries(activity.viewModel.userManager.settings().countryIso!!,
                ArrayList())
        }else{
            activity.setupCountries(activity.viewModel.userManager.settings().countryIso!!,data)
        }
    }catch (ex: Throwable){
        binding.countryLayout.visibility = View.VISIBLE
        val countries = activity.viewModel.appSettingsManager.getAppSettings().countries ?: ArrayList()
        activity.setupCountries(activity.viewModel.userManager.settings().countryIso!!,
            countries)
    }
}
