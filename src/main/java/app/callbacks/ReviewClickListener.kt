/*
 * Handles three kinds of click chosen by actionType. 0 validates and submits a product review from
 * CommonCreateReviewListActivity, 1 leaves web checkout for the home screen, and any other value
 * posts a ClickEvent on the EventBus. The target is cast to the class each case expects, so any
 * other object throws ClassCastException. The review path reads the form and looks up the product
 * in Realm. It builds a CreateProductReviewRequest with optional JPEG pictures, shows a progress
 * dialog, and passes the request and a ReviewCreateCallback to IntegrationEndpointsApi.
 */
package app.callbacks

import analytics.DialogHelper
import analytics.SessionManager
import analytics.ShopUtils
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.util.Base64
import android.view.View
import app.events.ClickEvent
import app.events.ClickEventSource
import model.ReviewPicture
import com.belrito.R.string as StringRes2
import app.shopify2.ReviewCreateCallback
import com.belrito.BelritoApplication
import com.belrito.base.activity.CommonCreateReviewListActivity
import com.belrito.base.activity.CommonWebCheckoutActivity
import io.realm.Realm
import io.swagger.client.api.IntegrationEndpointsApi
import io.swagger.client.model.CreateProductReviewRequest
import io.swagger.client.model.ProductReviewPictureDto
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Locale
import java.util.UUID
import org.greenrobot.eventbus.EventBus

class ReviewClickListener(val target: Any, val actionType: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(actionType) {
            0 ->{ // validates the form and sends the review
                (target as CommonCreateReviewListActivity).apply {
                    // Focusing the send button first takes focus off whichever field is being
                    // edited.
                    sendButton.requestFocus()
                    // emptyReview stays true only when none of the four fields below is empty.
                    // Each empty field is marked red and sets it false, and every check runs, so
                    // all empty fields are marked at once.
                    var emptyReview = true

                    if (TextUtils.isEmpty(nameEditText.text.toString())) {
                        nameEditText.setHintTextColor(Color.RED)
                        nameLine.setBackgroundColor(Color.RED)
                        emptyReview = false
                    }

                    if (TextUtils.isEmpty(emailEditText.text.toString())) {
                        emailEditText.setHintTextColor(Color.RED)
                        emailLine.setBackgroundColor(Color.RED)
                        emptyReview = false
                    }

                    if (TextUtils.isEmpty(titleEditText.text.toString())) {
                        titleEditText.setHintTextColor(Color.RED)
                        titleLine.setBackgroundColor(Color.RED)
                        emptyReview = false
                    }

                    if (TextUtils.isEmpty(reviewEditText.text.toString())) {
                        reviewLabel.setTextColor(Color.RED)
                        // The review box has no underline, so its background drawable gets a red
                        // stroke of width 1 instead.
                        ShopUtils.setDrawableStroke(this, reviewEditText.background, Color.RED, 1)
                        emptyReview = false
                    }

                    if (emptyReview) {
                        // Checks run in order: a bad email shows its warning, then a zero rating
                        // shows the empty-star warning. The request is built only when the email
                        // passes and the rating is not 0.
                        if (!ShopUtils.isValidEmail(emailEditText.text.toString())) {
                            val alertDialog = DialogHelper(this)
                            alertDialog.showWarningDialog(
                                getString(StringRes2.application_alert_message_invalid_email),
                                getString(StringRes2.button_title_ok).uppercase(Locale.getDefault()),
                                null,
                                false
                            )
                        } else if (ratingBar.rating != 0f) {
                            // The product's title, handle, id and image URL are read while the
                            // Realm is open, since Realm objects cannot be used after close().
                            val realm = Realm.getDefaultInstance()
                            val product = SessionManager.getProductById(realm, productId)

                            reviewRequest = CreateProductReviewRequest()
                            if (!TextUtils.isEmpty(productId)) {
                                reviewRequest.e(productId)
                            }
                            // Math.round turns the float star rating into an Int: 3.5 becomes 4
                            // and 2.4 becomes 2.
                            val rating = Math.round(ratingBar.rating)
                            reviewRequest.k(rating)
                            reviewRequest.d("")
                            reviewRequest.f(product.getTitle())
                            reviewRequest.g(product.getHandle())
                            reviewRequest.h(product.getId())
                            reviewRequest.i(product.getImageUrl())
                            realm.close()

                            // All four text fields were checked non-empty above, so these guards
                            // pass on this path.
                            if (!TextUtils.isEmpty(nameEditText.text.toString())) {
                                reviewRequest.a(nameEditText.text.toString())
                            }
                            if (!TextUtils.isEmpty(emailEditText.text.toString())) {
                                reviewRequest.b(emailEditText.text.toString())
                            }
                            if (!TextUtils.isEmpty(titleEditText.text.toString())) {
                                reviewRequest.l(titleEditText.text.toString())
                            }
                            if (!TextUtils.isEmpty(reviewEditText.text.toString())) {
                                reviewRequest.j(reviewEditText.text.toString())
                            }

                            if (hasImages) {
                                // attached images are sent as base64 JPEG data
                                val photoBitmapList = imageAdapter.bitmapList
                                val photoList = arrayListOf<ReviewPicture>()
                                photoBitmapList?.forEach {
                                    var item: ReviewPicture
                                    try {

                                        val stream = ByteArrayOutputStream()
                                        // Each bitmap is compressed to JPEG at quality 50 and
                                        // encoded with Base64.DEFAULT, which inserts line breaks.
                                        // The result is then prefixed with a data-URI header.
                                        it.compress(Bitmap.CompressFormat.JPEG, 50, stream)
                                        val image: String = Base64.encodeToString(
                                            stream.toByteArray(),
                                            Base64.DEFAULT
                                        )
                                        item = ReviewPicture(
                                            "data:image/jpeg;base64, $image",
                                            "android" + imageAdapter.imageId + ".png"
                                        )
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                        // A failed image still adds an entry with empty data and
                                        // file name. The loop below then sets neither field on its
                                        // DTO but still adds it to the list.
                                        item = ReviewPicture("","")
                                    }
                                    photoList.add(item)
                                }
                                if (photoList.isNotEmpty()) {
                                    val pictureList = arrayListOf<ProductReviewPictureDto>()
                                    photoList.forEach {
                                        val reviewPict = ProductReviewPictureDto()
                                        if (!TextUtils.isEmpty(it.imageData)) {
                                            reviewPict.a(it.imageData)
                                        }
                                        if (!TextUtils.isEmpty(it.fileName)) {
                                            reviewPict.b(it.fileName)
                                        }
                                        pictureList.add(reviewPict)
                                    }
                                    reviewRequest.c(pictureList)
                                }
                            }
                            // The progress dialog is shown before the request starts. It is
                            // dismissed in the catch below if setup or sending throws; otherwise
                            // it goes with dialogCallback into the ReviewCreateCallback.
                            val progressDialog = ShopUtils.createProgressDialog(getActivityContext())
                            progressDialog!!.show()
                            val reviewProductId = "$productId"
                            val request = reviewRequest
                            val dialogCallback = ReviewDialogCallback(this, progressDialog)
                            // Exceptions thrown while setting up or sending are caught and
                            // handled: the progress dialog goes and the generic error shows.
                            try {
                                val application = BelritoApplication.instance
                                val apiClient = application.apiClient
                                val api = IntegrationEndpointsApi(apiClient)
                                apiClient.setAccessToken(application.accessToken)
                                // A fresh UUID is set as the x-shopney-request-id default header
                                // on the client, and the same id is passed into
                                // ReviewCreateCallback.
                                val requestId = UUID.randomUUID().toString()
                                api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId)
                                api.a(request, ReviewCreateCallback(request, requestId, dialogCallback, reviewProductId))
                            } catch (e: Exception) {
                                e.printStackTrace()
                                progressDialog.dismiss()
                                DialogHelper(this).showWarningDialog(
                                    getString(StringRes2.ann_error_has_occured),
                                    getString(StringRes2.button_title_ok).uppercase(Locale.getDefault()),
                                    null,
                                    false
                                )
                            }
                        } else {
                            val alertDialog = DialogHelper(this)
                            alertDialog.showWarningDialog(
                                getString(StringRes2.write_review_alert_message_empty_star),
                                null,
                                null,
                                false
                            )
                        }
                    }
                }
            }
            1 ->{
                (target as CommonWebCheckoutActivity).apply {
                    // The home activity class comes from ShopUtils for the current menu type.
                    val homeIntent = Intent(this, ShopUtils.getActivityClass(ShopUtils.getMenuType(), true))
                    val realm = Realm.getDefaultInstance()
                    // The pending-review lookup is reduced to a boolean before the Realm is
                    // closed. With a pending review the home screen gets from=review, otherwise
                    // from=order. Checkout then finishes, so back does not return to it.
                    val hasPendingReview = SessionManager.getPendingReview(realm) != null
                    realm.close()
                    if (hasPendingReview) homeIntent.putExtra("from", "review")
                    else homeIntent.putExtra("from", "order")
                    startActivity(homeIntent)
                    this.finish()
                }
            }
            else ->{
                (target as ClickEventSource).apply {
                    // The clicked source's value is set on a new ClickEvent and posted on the
                    // default EventBus, reaching whatever subscribers are registered there.
                    val eventBus = EventBus.getDefault()
                    val message = ClickEvent()
                    message.value = value
                    eventBus.post(message)
                }
            }
        }
    }
}
