package com.evrolia.hdt.toolchains.xilinx.xsim;

import com.google.inject.Inject;
import com.evrolia.hdt.shared.annotations.NonNullByDefault;
import com.evrolia.hdt.shared.annotations.Nullable;
import com.evrolia.hdt.shared.librarymapping.Library;
import com.evrolia.hdt.shared.resource.HdlVersion;
import com.evrolia.hdt.shared.resource.Language;
import com.evrolia.hdt.toolchains.builder.external.ExternalMarker;
import com.evrolia.hdt.toolchains.builder.external.MessageParser;
import com.evrolia.hdt.toolchains.builder.external.MessageParsers;
import com.evrolia.hdt.toolchains.builder.external.ToolchainHelper;
import com.evrolia.hdt.toolchains.xilinx.XilinxCompilationService;
import com.evrolia.hdt.toolchains.xilinx.XilinxPreferences;
import com.evrolia.hdt.toolchains.xilinx.XilinxToolchainHelper;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.xtext.naming.QualifiedName;

@NonNullByDefault
@SuppressWarnings("all")
public class XsimCompilationService extends XilinxCompilationService {
  private final static String[] strings;

  static {
    String[] decoded = new String[5];
    int count = decodeBlock(decoded, 0, "", '\u0007');
    decodeBlock(decoded, count, "", '\u0006');
    strings = decoded;
  }

  /**
   * Decodes a block of length-prefixed chunks into the string table, starting at the given index.
   */
  private static int decodeBlock(String[] target, int count, String data, int chunkLength) {
    int position = -1;
    while (true) {
      position++;
      target[count++] = decode(data.substring(position, position + chunkLength));
      position += chunkLength;
      if (position >= data.length()) {
        return count;
      }
      chunkLength = data.charAt(position);
    }
  }

  private static String decode(String chunk) {
    char[] chars = chunk.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 7) {
      case 0:
        key = 21;
        break;
      case 1:
        key = 4;
        break;
      case 2:
        key = 160;
        break;
      case 3:
        key = 109;
        break;
      case 4:
        key = 243;
        break;
      case 5:
        key = 124;
        break;
      default:
        key = 162;
        break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  @Inject
  private XSimHelper xsimHelper;

  @Override
  public XilinxToolchainHelper getXilinxToolchainHelper() {
    return this.xsimHelper;
  }

  @Override
  protected void addLibrary(Library library, File libraryDirectory, IProgressMonitor progress)
  {
  }

  @Override
  protected void mapLibrary(IProject project, Library library, File libraryDirectory, File hardwareResourceWorkingDir,
      IProgressMonitor progress)
  {
  }

  public List<ExternalMarker> elaborate(File compileDirectory, String topLevelName, String executable, IProgressMonitor monitor)
  {
    int counter = XSimHelper.flowCounter;
    MessageConsole console = findConsole();
    String xelabPath = xsimHelper.getXelabPath();
    String[] cmdArray = new String[] { xelabPath, strings[3], strings[4], strings[1], topLevelName };
    List<String> processOutput = xsimHelper.execWithConsole(compileDirectory, console, monitor, cmdArray);
    List<ExternalMarker> result = extractMarkersFromOutput(processOutput);
    if (XilinxPreferences.traceEnabled) {
      counter++;
      XSimHelper.flowCounter = counter;
    }
    return result;
  }

  public void deleteDesignUnit(File hardwareResourceWorkingDir, IProgressMonitor monitor, QualifiedName qualifiedName)
  {
    xsimHelper.deleteDesignUnit(qualifiedName, hardwareResourceWorkingDir, findConsole(), monitor);
  }

  public String getCompilerName() {
    return strings[2];
  }

  protected boolean canCompileIncrementally()
  {
    return true;
  }

  public boolean canDeletePrimaryUnits()
  {
    return true;
  }

  public boolean canDeleteSecundaryUnits()
  {
    return true;
  }

  public Set<String> validateInstallation(@Nullable File xilinxInstallation)
  {
    return xsimHelper.validateInstallation(xilinxInstallation);
  }

  public MessageParser[] getMessageParsers()
  {
    return new MessageParser[] { MessageParsers.XSIM };
  }

  /**
   * Can the selected directory be used to compile hardware language files
   */
  public boolean isValidInstallationPath()
  {
    return validateInstallation(null).isEmpty();
  }

  public boolean isValidInstallationPath(String xilinxInstallation)
  {
    return xsimHelper.validateInstallation(xilinxInstallation).isEmpty();
  }

  protected Iterable<String> executeCompiler(File workingDirectory, IProgressMonitor monitor, IProject project,
      Library library, HdlVersion hdlVersion, List<URI> workspaceFileLocations)
  {
    Language language = hdlVersion.getLanguage();
    if (language != null) {
      switch (language) {
      case Vhdl: 
        return xsimHelper.xvhdl(project, hdlVersion, library, workspaceFileLocations, workingDirectory, findConsole(), monitor);
      case Verilog: 
        return xsimHelper.xvlog(project, hdlVersion, library, workspaceFileLocations, workingDirectory, findConsole(), monitor);
      default: break;
      }
    }
    return null;
  }

  protected boolean filterMessages(String message)
  {
    return message.indexOf(strings[0]) >= 0;
  }

  protected ToolchainHelper getToolchainHelper()
  {
    return xsimHelper;
  }

  protected boolean canCompileParallel(Language language)
  {
    if (language == null) {
      return false;
    }
    switch (language) {
    case Vhdl: 
      return XSimHelper.flowCounter == 0;
    case Verilog: 
      return false;
    default: return false;
    }
  }

}
