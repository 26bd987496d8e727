package com.app.storyfont.activity

import android.os.Bundle
import android.util.Log
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import bazaar.BazaarBilling

import com.app.storyfont.App
import com.app.storyfont.R
import com.app.storyfont.api.ApiInterface
import com.app.storyfont.api.RetrofitClient
import com.app.storyfont.api.ServerData
import com.app.storyfont.model.Prefs

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The subscription shop: three plans bought through Bazaar billing. A paid purchase is stored and
 * reported to the server; an unpaid one changes nothing.
 */
class ShopBazaar : AppCompatActivity() {
    lateinit var prefs: Prefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_bazaar)
        prefs = Prefs()
        prefs.Main(this)
        // Each card passes its product id as it stands; the same id goes to billing and, on
        // success, to the server.
        findViewById<CardView>(R.id.card_shop_1).setOnClickListener { Buy("sub_1") }
        findViewById<CardView>(R.id.card_shop_2).setOnClickListener { Buy("sub_6") }
        findViewById<CardView>(R.id.card_shop_3).setOnClickListener { Buy("sub_20") }
        findViewById<ImageView>(R.id.img_close_shop).setOnClickListener { finish() }
    }

    fun Buy(product: String) {
        BazaarBilling.purchase(product, object : BazaarBilling.PurchaseListener {
            override fun onPurchased(productId: String, purchaseToken: String) {
                // The token and subscription are stored on the device before the server hears of
                // them. A failed report is only logged and never retried, so the device still
                // counts as subscribed.
                prefs.SetToken(purchaseToken)
                prefs.SetSubscription()
                RetrofitClient.getRetrofitInstance().create(ApiInterface::class.java)
                    .set_subscription(productId, purchaseToken)
                    .enqueue(object : Callback<ServerData.Message> {
                        // The reply is ignored; the success toast and finish below do not wait for
                        // it.
                        override fun onResponse(call: Call<ServerData.Message>, response: Response<ServerData.Message>) {}

                        override fun onFailure(call: Call<ServerData.Message>, t: Throwable) {
                            Log.e(App.logName, t.toString())
                        }
                    })
                // Success is shown through the same icon toast that errors use.
                App.ShowToastError(getString(R.string.succses))
                finish()
            }

            // A failed or cancelled purchase leaves prefs untouched and keeps the shop open for
            // another try.
            override fun onFailed(productId: String) {
                App.ShowToastError(getString(R.string.error_1))
            }
        })
    }
}
