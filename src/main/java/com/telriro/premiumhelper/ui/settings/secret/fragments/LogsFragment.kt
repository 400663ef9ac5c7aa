/*
 * Lists saved log files and opens one in a WebView when tapped, with actions to go back and to
 * share the open file. The binding is set in onCreateView and every other method reads it, so none
 * of them may run before the view exists. setupViews builds the list off the main thread and then
 * installs the adapter and the back button. A tap goes to openLog, which reads the file on the IO
 * dispatcher and hands the text to the WebView.
 */
package com.telriro.premiumhelper.ui.settings.secret.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.databinding.FragmentLogsBinding
import com.telriro.premiumhelper.ui.settings.secret.PhLogsHelper
import com.telriro.premiumhelper.ui.settings.secret.adapters.LogsAdapter
import com.telriro.premiumhelper.ui.settings.secret.model.LogItem
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogsFragment : Fragment() {

    lateinit var binding: FragmentLogsBinding


    fun back(){
        // While a log is open, back only closes it. Blanking the WebView and clearing its history
        // keeps the old text from showing when another log opens before its load finishes.
        if (binding.logsOpenLayout.isVisible){
            binding.logsOpenLayout.visibility = View.GONE
            binding.ivShareLog.visibility = View.GONE
            binding.logsWebView.clearHistory()
            binding.logsWebView.loadUrl("about:blank")
        }else{
            // With no log open, the press is passed on to the activity's back dispatcher.
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

    }

    fun openLog(logItem: LogItem){
        binding.ivShareLog.visibility = View.VISIBLE
        binding.logsOpenLayout.visibility = View.VISIBLE
        // The listener is replaced on every open, so sharing always sends the file that is
        // currently shown.
        binding.ivShareLog.setOnClickListener { shareFile(logItem.filePath) }
        lifecycleScope.launch(Dispatchers.IO) {
            val content = readLogsContent(logItem.filePath)

            withContext(Dispatchers.Main) {
                // The content is loaded as HTML; unlike loadData, this takes it as it is, so a '#' or
                // '%' in a log line is shown and doesn't end or change the page.
                binding.logsWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
            }
        }
    }

    private suspend fun readLogsContent(path: String): String {
        // Returns an empty string when the fragment is detached. On a read error it returns
        // whatever lines were read before the error, which may be none.
        val context = context ?: return ""
        val logsFile = File(path)
        val contentBuilder = StringBuilder()

        try {
            val bufferedReader = BufferedReader(FileReader(logsFile))
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                // readLine strips line endings, so each line gets a '\n' back and any non-empty
                // result ends with one.
                contentBuilder.append(line).append('\n')
            }
            bufferedReader.close()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return contentBuilder.toString()
    }

    private fun setupViews(){
        val context = context ?: return
        // View changes wait for the main thread after the list is built, so the back button does
        // nothing until the list has loaded.
        lifecycleScope.launch(Dispatchers.IO){
            val logItemList = PhLogsHelper.getLogs(context)
            val adapter = LogsAdapter(logItemList, object :
                LogsAdapter.OnClickListener{
                override fun onClick(model: LogItem) {
                    openLog(model)
                }
            })
            withContext(Dispatchers.Main){
                binding.rvLogs.layoutManager = LinearLayoutManager(binding.rvLogs.context, LinearLayoutManager.VERTICAL, false)
                binding.rvLogs.adapter = adapter

                binding.ivBack.setOnClickListener { back() }
            }
        }
    }

    private fun shareFile(filePath: String) {
        val context = context ?: return
        // getUriForFile throws if no FileProvider in the manifest has this authority or if the
        // file lies outside its configured paths.
        val fileUri = FileProvider.getUriForFile(
            context,
            context.packageName + ".com.telriro.premiumhelper.share",
            File(filePath)
        )

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_STREAM, fileUri)
        }

        val chooser = Intent.createChooser(shareIntent, "Share Logs File")

        // Only the plain send intent is checked; when no app handles it, a toast is shown instead
        // of the chooser.
        if (shareIntent.resolveActivity(context.packageManager) != null) {
            PremiumHelper.getInstance().ignoreNextAppStart()
            startActivity(chooser)
        } else {
            Toast.makeText(context, "No app available to handle this action", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLogsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }


}
