/*
 * Lets the user change their avatar and name. Tapping the avatar opens an option sheet: choice 0
 * checks camera permission and launches the camera, which writes into a file under the app's
 * pictures directory; any other choice checks storage permission and opens an image picker. Both
 * paths finish in onActivityResult, which saves imagePath as the avatar in AppSettings, refreshes
 * the view and posts a HotWordsEvent. Renaming does the same after the input sheet's callback.
 * imagePath is the state shared between launch and result: the camera path sets it before launch
 * and the picker path sets it on return.
 */
package com.milavia.app.wifi.settings

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat
import com.milavia.app.wifi.base.AppSettings
import com.milavia.app.wifi.base.BaseActivity
import com.milavia.app.wifi.callback.Callback
import com.milavia.app.wifi.databinding.UserInfoBinding
import com.milavia.app.wifi.dialog.InputSheetDialog
import com.milavia.app.wifi.dialog.OptionSheetDialog
import com.milavia.app.wifi.event.HotWordsEvent
import com.milavia.app.wifi.utils.ApkInstaller
import com.wifi.bjyg.fengniao.R
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus

class UserInfoActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: UserInfoBinding

    /**
     * Set to the output file before the camera launches, kept in the saved state in case the
     * activity is recreated meanwhile, then saved as the avatar in onActivityResult.
     */
    private var imagePath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imagePath = savedInstanceState?.getString("imagePath") ?: ""
        binding = UserInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        refreshAvatar()

        binding.avatarTip.setOnClickListener(this)
        binding.nameTip.setOnClickListener(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("imagePath", imagePath)
    }

    override fun onClick(v: View) {
        if (v == binding.avatarTip) {
            // Index 0 takes the camera path, and every other index takes the picker path.
            OptionSheetDialog(this, object : Callback<Int> {
                override fun call(data: Int) {
                    if (data == 0) {
                        requestCameraPermission()
                    } else {
                        requestStoragePermission()
                    }
                }
            }).show()
        } else if (v == binding.nameTip) {
            val name = binding.name.text.toString()
            // The input sheet is filled in with the current name. Whatever text its callback
            // returns is stored with no further check here.
            InputSheetDialog(this, "编辑", name, object : Callback<String> {
                override fun call(data: String) {
                    AppSettings.setUserName(data)
                    refreshAvatar()
                    EventBus.getDefault().post(HotWordsEvent())
                }
            }).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result leaves the stored avatar and the view unchanged.
        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {
                // No work is needed here, because captureImage set imagePath to the file the
                // camera writes into.
                REQUEST_CAPTURE_IMAGE -> {
                }
                REQUEST_PICK_IMAGE -> {
                    // When data is null the earlier imagePath is kept and saved again below. When
                    // data has no URI the method returns without saving.
                    if (data != null) {
                        if (data.data == null) {
                            return
                        }
                        // The picked content URI is turned into the path string that is stored as
                        // the avatar.
                        imagePath = ApkInstaller.getPathFromUri(this, data.data)
                    }
                }
            }
            // This runs for both request codes, and for any other code returned with RESULT_OK.
            AppSettings.setUserAvatar(imagePath)
            refreshAvatar()
            EventBus.getDefault().post(HotWordsEvent())
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSIONS_CAMERA_CODE -> {
                // Only CAMERA is requested with this code, so the first result decides. An empty
                // array gives null and nothing starts.
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    captureImage()
                }
            }
            PERMISSIONS_STORAGE_CODE -> {
                // The picker opens whatever the user chose in the permission dialog.
                pickImage()
            }
        }
    }


    private fun requestCameraPermission() {
        val permissions = arrayListOf<String>()
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissions.add(Manifest.permission.CAMERA)
        }
        // The dialog is shown only when permission is missing. Otherwise the camera starts at
        // once.
        if (permissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), PERMISSIONS_CAMERA_CODE)
        } else {
            captureImage()
        }
    }

    private fun requestStoragePermission() {
        val permissions = arrayListOf<String>()
        // If either storage permission is missing, both are requested together.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        if (permissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), PERMISSIONS_STORAGE_CODE)
        } else {
            pickImage()
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // Create an image file name
        val timeStamp =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        if (!storageDir.exists()) {
            storageDir.mkdir()
        }
        // The file name is only the yyyyMMdd_HHmmss timestamp with no extension, so two captures
        // in the same second use the same file.
        val image = File(storageDir, timeStamp)

        // A null result, returned when the storage holding the file is not mounted, makes
        // captureImage skip the launch.
        return if (Environment.MEDIA_MOUNTED == EnvironmentCompat.getStorageState(image)) {
            image
        } else {
            null
        }
    }

    private fun pickImage() {
        val pickIntent = Intent(Intent.ACTION_PICK)
        pickIntent.type = "image/*"
        startActivityForResult(pickIntent, REQUEST_PICK_IMAGE)
    }

    private fun captureImage() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // The method returns quietly when no installed app handles the capture intent.
        if (intent.resolveActivity(packageManager) == null) {
            return
        }

        var photoURI: Uri? = null
        // Create the File where the photo should go
        val photoFile: File? = try {
            createImageFile()
        } catch (ex: IOException) {
            // Error occurred while creating the File
            ex.printStackTrace()
            // A failed file creation leaves photoFile null, so photoURI stays null and no camera
            // is started.
            null
        }

        photoFile?.also {
            // onActivityResult reads this path for the camera request, so it must be set before
            // the launch.
            imagePath = it.absolutePath
            photoURI = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(this, "$packageName.fileProvider", it)
            } else {
                Uri.fromFile(it)
            }
        }


        photoURI?.also {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, it)
            // Lets the camera app write the photo to the uri
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivityForResult(intent, REQUEST_CAPTURE_IMAGE)
        }
    }

    private fun refreshAvatar() {
        // A null avatar setting falls back to the bundled icon, and the name is refreshed in
        // either case.
        if (AppSettings.getUserAvatar() != null) {
            binding.avatar.setImageURI(Uri.parse(AppSettings.getUserAvatar()))
        } else {
            binding.avatar.setImageResource(R.drawable.ic_avatar)
        }
        binding.name.text = AppSettings.getUserName()
    }

    companion object {
        /**
         * 0x100 (256) and 0x101 (257) are matched in onActivityResult. The permission codes 100
         * and 101 below are matched in onRequestPermissionsResult.
         */
        private const val REQUEST_CAPTURE_IMAGE = 0x100

        private const val REQUEST_PICK_IMAGE = 0x101

        private const val PERMISSIONS_STORAGE_CODE = 100

        private const val PERMISSIONS_CAMERA_CODE = 101
    }
}
